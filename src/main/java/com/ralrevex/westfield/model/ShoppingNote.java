/*
 * A named shopping note that holds an id, a list of retailer ids and a property id. It implements
 * Parcelable so it can travel between Android components. The Parcel constructor rebuilds a note
 * from what writeToParcel wrote.
 */
package com.ralrevex.westfield.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShoppingNote implements Parcelable {

	private int id;
	private String name;
	private List<String> retailerList = new ArrayList<String>();
	private String propertyId;
	
	public ShoppingNote() {
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: int, string, string list,
	 * string. Changing one side without the other misreads every following field.
	 */
	public ShoppingNote(Parcel in) {
		id = in.readInt();
		name = in.readString();
		retailerList = in.createStringArrayList();
		propertyId = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addRetailer(String id) {
		retailerList.add(id);
	}

	public void addAllRetailer(List<String> retailers) {
		retailerList.addAll(retailers);
	}

	/**
	 * Returns the internal list itself, so changes made by the caller change the note.
	 */
	public List<String> getAllRetailers() {
		return retailerList;
	}
	
	/**
	 * Stores the given list as is, so passing null makes later addRetailer and addAllRetailer
	 * calls throw.
	 */
	public void setRetailers(List<String> retailers) {
		this.retailerList = retailers;
	}
	
	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}
	
	public String getPropertyId() {
		return propertyId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeStringList(retailerList);
		out.writeString(propertyId);
	}
	
	/**
	 * Parcelable requires this static CREATOR field in order to rebuild notes and arrays of notes
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<ShoppingNote> CREATOR = new Parcelable.Creator<ShoppingNote>() {

        @Override
        public ShoppingNote createFromParcel(Parcel source) {
            return new ShoppingNote(source);
        }

        @Override
        public ShoppingNote[] newArray(int size) {
            return new ShoppingNote[size];
        }

	};
}
