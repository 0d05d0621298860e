/*
 * Identifies one versioned data set by its type number and version, plus a free description. It
 * can pass between Android components as a Parcelable or be stored as Serializable. Equality and
 * hashing use type and version only, so two instances that differ only in description match in
 * sets and maps.
 */
package com.ralrevex.westfield.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Version of one data set of a property (type 1 property list, 2 details, 3 graphics, 4 map,
 * 5 weather, 10 EULA).
 */
public class Metadata implements Parcelable, Serializable {

	private int dataType;
	private int version;
	private String description;

	public Metadata(int dataType, int version, String description) {
		this.dataType = dataType;
		this.version = version;
		this.description = description;
	}

	public int getDataType() {
		return dataType;
	}

	public int getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Same data set in the same version; the description does not count.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Metadata && ((Metadata) o).dataType == dataType
				&& ((Metadata) o).version == version;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal objects hash alike; for example, type
		// 3 and version 7 give 3*31+7 = 100.
		return dataType * 31 + version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order dataType, version, description must match CREATOR, which hands the read values
		// straight to the constructor in that order.
		out.writeInt(dataType);
		out.writeInt(version);
		out.writeString(description);
	}

	public static final Parcelable.Creator<Metadata> CREATOR = new Parcelable.Creator<Metadata>() {
		public Metadata createFromParcel(Parcel in) {
			return new Metadata(in.readInt(), in.readInt(), in.readString());
		}

		public Metadata[] newArray(int size) {
			return new Metadata[size];
		}
	};
}
