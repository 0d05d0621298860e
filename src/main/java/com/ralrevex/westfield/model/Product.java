/*
 * Carries one search result item: account and directory ids, title, price, three image URL sizes,
 * store name and description. It flattens to and from an Android Parcel. The public no-argument
 * constructor leaves every field at its default for the setters to fill. The private Parcel
 * constructor rebuilds an instance from what writeToParcel wrote.
 */
package com.ralrevex.westfield.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product found by the product search; travels between screens inside a ProductList.
 */
public class Product implements Parcelable {

	private String accountId;
	private int directoryItemId;
	private String title;
	/**
	 * Price is a double, and no currency or rounding is applied in this class.
	 */
	private double price;
	private String smallImageUrl;
	private String mediumImageUrl;
	private String largeImageUrl;
	private String store;
	private String description;

	public Product() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them: a string, an int, a string, a
	 * double, then five strings. Swapping any two would shift every later value into the wrong
	 * field or read the wrong type.
	 */
	private Product(Parcel in) {
		accountId = in.readString();
		directoryItemId = in.readInt();
		title = in.readString();
		price = in.readDouble();
		smallImageUrl = in.readString();
		mediumImageUrl = in.readString();
		largeImageUrl = in.readString();
		store = in.readString();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Any field added or reordered here has to change the same way in the private Parcel
		// constructor, or every value after it will be misread.
		out.writeString(accountId);
		out.writeInt(directoryItemId);
		out.writeString(title);
		out.writeDouble(price);
		out.writeString(smallImageUrl);
		out.writeString(mediumImageUrl);
		out.writeString(largeImageUrl);
		out.writeString(store);
		out.writeString(description);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable needs this static field to rebuild Products from a parcel. ProductList passes it
	 * to readTypedList when it unparcels its list.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		public Product createFromParcel(Parcel in) {
			return new Product(in);
		}

		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public int getDirectoryItemId() {
		return directoryItemId;
	}

	public void setDirectoryItemId(int directoryItemId) {
		this.directoryItemId = directoryItemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getMediumImageUrl() {
		return mediumImageUrl;
	}

	public void setMediumImageUrl(String mediumImageUrl) {
		this.mediumImageUrl = mediumImageUrl;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
