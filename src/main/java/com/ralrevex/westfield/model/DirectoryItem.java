/*
 * Models one directory entry of a property, with its contact details, map position and logo, and
 * can be passed between Android components as a Parcelable. The logo is held as raw bytes and
 * decoded into a Bitmap only when requested, with the decoded image kept behind a soft reference.
 * Equality is by id alone, so list lookups treat entries with the same id as one item.
 */
package com.ralrevex.westfield.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.SoftReference;

public class DirectoryItem implements Parcelable {
	private String id;
	private String propertyId;
	private String name;
	private int giftCardsCount;
	private String level;
	private String phoneNumber;
	private String email;
	private String website;
	private String description;
	private String location;
	private String products;
	private String logoUrl;
	private double mapLocationX;
	private double mapLocationY;
	private String accountId;
	private int entranced;
	/**
	 * Cache of the decoded byteLogo; it is not parceled and is rebuilt on demand.
	 */
	private SoftReference<Bitmap> logo;
	private String StoreFrontUrl;
	/**
	 * Encoded image bytes that logo is decoded from; null means there is no logo.
	 */
	private byte[] byteLogo;
	
	public DirectoryItem(){
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
	 * one place but not the other shifts every later value.
	 */
	public DirectoryItem(Parcel in){
		id = in.readString();
		propertyId = in.readString();
		name = in.readString();
		giftCardsCount = in.readInt();
		level = in.readString();
		phoneNumber = in.readString();
		email = in.readString();
		website = in.readString();
		description = in.readString();
		location = in.readString();
		products = in.readString();
		mapLocationX = in.readDouble();
		mapLocationY = in.readDouble();
		logoUrl = in.readString();
		
		// A length of 0 marks no logo and leaves byteLogo null.
		int sizeArray = in.readInt();
		if (sizeArray > 0){
			byteLogo = new byte[sizeArray];
			in.readByteArray(byteLogo);
		}
		
		StoreFrontUrl = in.readString();
		entranced = in.readInt();
		accountId = in.readString();
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGiftCardsCount() {
		return giftCardsCount;
	}
	public void setGiftCardsCount(int giftCardsCount) {
		this.giftCardsCount = giftCardsCount;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getProducts() {
		return products;
	}
	public void setProducts(String products) {
		this.products = products;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public SoftReference<Bitmap> getLogo() {
		// decode lazily; the soft reference may be cleared under memory pressure
		if (logo == null || logo.get() == null){
			if (byteLogo == null){
				// With no bytes, callers get a reference whose get() returns null rather than a
				// null reference.
				logo = new SoftReference<Bitmap>(null);
				return logo;
			}
			
			logo = new SoftReference<Bitmap>(
					BitmapFactory.decodeByteArray(byteLogo, 0, byteLogo.length));
		}
		
		return logo;
	}

	public void setLogo(byte[] logo){
		byteLogo = logo;
	}

	public String getStoreFrontUrl() {
		return StoreFrontUrl;
	}

	public void setStoreFrontUrl(String storeFrontUrl) {
		StoreFrontUrl = storeFrontUrl;
	}

	public double getMapLocationX() {
		return mapLocationX;
	}

	public void setMapLocationX(double mapLocationX) {
		this.mapLocationX = mapLocationX;
	}

	public double getMapLocationY() {
		return mapLocationY;
	}

	public void setMapLocationY(double mapLocationY) {
		this.mapLocationY = mapLocationY;
	}
	
	@Override
	public boolean equals(Object item){
		if (item instanceof DirectoryItem){
			String otherId = ((DirectoryItem) item).getId();
			// Only ids are compared; every other field may differ.
			if (getId().equals(otherId)){
				return true;
			}
		}
		
		return false;
	}

	public int describeContents() {
		return 0;
	}

	
	public static final Parcelable.Creator<DirectoryItem> CREATOR = 
			new Parcelable.Creator<DirectoryItem>(){

				@Override
				public DirectoryItem createFromParcel(Parcel in) {
					return new DirectoryItem(in);
				}

				@Override
				public DirectoryItem[] newArray(int size) {
					return new DirectoryItem[size];
				}

	};
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(propertyId);
		out.writeString(name);
		out.writeInt(giftCardsCount);
		out.writeString(level);
		out.writeString(phoneNumber);
		out.writeString(email);
		out.writeString(website);
		out.writeString(description);
		out.writeString(location);
		out.writeString(products);
		out.writeDouble(mapLocationX);
		out.writeDouble(mapLocationY);
		out.writeString(logoUrl);
		
		// The length is written first so the reader can size its array; null and empty arrays are
		// both written as 0.
		if (byteLogo != null && byteLogo.length > 0){
			out.writeInt(byteLogo.length);
			out.writeByteArray(byteLogo);
		} else out.writeInt(0);
		
		out.writeString(StoreFrontUrl);
		out.writeInt(entranced);
		out.writeString(accountId);
	}

	public void setEntrance(int entrance) {
		this.entranced = entrance;
	}

	/**
	 * True exactly when the stored value is 0, which is also the default for an item whose
	 * setEntrance was never called.
	 */
	public boolean isEntranced() {
		return (entranced == 0);
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountId() {
		return accountId;
	}
	
}
