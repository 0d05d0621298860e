/*
 * Describes one property: its uuid, name, city, state and coordinates, plus two flags that
 * hasDetails and hasGraphics report. Equality and hashing rest only on the uuid. Two instances
 * with the same uuid therefore match even when their names, coordinates or flags differ.
 */
package com.ralrevex.westfield.model;

public class Property {

	private String uuid;
	private String name;
	private String city;
	private String state;
	/**
	 * Coordinates default to 0.0 when never set, and nothing here marks them as unset.
	 */
	private double latitude;
	private double longitude;
	private boolean details;
	private boolean graphics;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean hasDetails() {
		return details;
	}

	public void setDetails(boolean details) {
		this.details = details;
	}

	public boolean hasGraphics() {
		return graphics;
	}

	public void setGraphics(boolean graphics) {
		this.graphics = graphics;
	}

	/**
	 * Properties are the same when their uuids are (recent properties are found by uuid).
	 */
	@Override
	public boolean equals(Object o) {
		// With a null uuid the result is false for any argument. hashCode maps that case to 0.
		return o instanceof Property && uuid != null && uuid.equals(((Property) o).uuid);
	}

	@Override
	public int hashCode() {
		return uuid == null ? 0 : uuid.hashCode();
	}

}
