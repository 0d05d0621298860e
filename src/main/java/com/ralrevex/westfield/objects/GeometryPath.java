/*
 * Extends Android's Path so one object carries both the drawable outline of a map geometry and its
 * metadata: id and type, anchor location, label text with rotation, angle and width, retailer and
 * store ids, z level and level name, a selection flag, and a Polygon. The outline is built through
 * Path's own methods; the fields here are plain storage with no logic.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Path;
import android.graphics.PointF;

import com.ralrevex.westfield.mall_maps.Polygon;

public class GeometryPath extends Path{

	private int geom_id;
	private String geom_type;
	/**
	 * The PointF is kept by reference, so changing the caller's point also moves this location.
	 */
	private PointF geom_location;
	private float display_name_rotation;
	private String display_name;
	private int retailer_id;
	private int store_id;
	private int z_level;
	private String level_name;
	/**
	 * Only a stored flag; nothing in this class changes the path or its drawing when it flips.
	 */
	private boolean isSelected;
	/**
	 * Set separately from the path outline, and nothing here keeps the two matched.
	 */
	private Polygon pathPoly;
	
	/**
	 * Stored independently of display_name_rotation; neither value is derived from the other.
	 */
	private float angle;
	private float labelWidth;
	public Polygon getPathPoly() {
		return pathPoly;
	}
	public void setPathPoly(Polygon pathPoly) {
		this.pathPoly = pathPoly;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	public int getGeom_id() {
		return geom_id;
	}
	public void setGeom_id(int geom_id) {
		this.geom_id = geom_id;
	}
	public String getGeom_type() {
		return geom_type;
	}
	public void setGeom_type(String geom_type) {
		this.geom_type = geom_type;
	}

	public PointF getGeom_location() {
		return geom_location;
	}
	public void setGeom_location(PointF geom_location) {
		this.geom_location = geom_location;
	}
	public float getDisplay_name_rotation() {
		return display_name_rotation;
	}
	public void setDisplay_name_rotation(float display_name_rotation) {
		this.display_name_rotation = display_name_rotation;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public int getRetailer_id() {
		return retailer_id;
	}
	public void setRetailer_id(int retailer_id) {
		this.retailer_id = retailer_id;
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public int getZ_level() {
		return z_level;
	}
	public void setZ_level(int z_level) {
		this.z_level = z_level;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public float getLabelWidth() {
		return labelWidth;
	}
	public void setLabelWidth(float labelWidth) {
		this.labelWidth = labelWidth;
	}
	
	
}
