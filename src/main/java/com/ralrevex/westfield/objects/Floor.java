/*
 * Holds one floor of a center's map plan: its z level and name, owning center code, plan bounds
 * and size, separate X and Y scale factors plus a final scale, and a list of service strings. It
 * only stores values; it computes nothing, and finalScale is set on its own rather than derived
 * from XScale and YScale.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Rect;

import java.util.List;

public class Floor {
	
	private int level_zlevel;
	private String level_name;
	private Rect planSize;
	private float planWidth;
	private float planHeight;
	private float XScale;
	private String center_code;
	private float YScale;
	private float finalScale;
	/**
	 * Holds the caller's list itself, so changes the caller makes to it later also show through
	 * getServices.
	 */
	private List<String> services;
	
	
	public float getFinalScale() {
		return finalScale;
	}
	public void setFinalScale(float finalScale) {
		this.finalScale = finalScale;
	}
	public String getCenter_code() {
		return center_code;
	}
	public void setCenter_code(String center_code) {
		this.center_code = center_code;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	public int getLevel_zlevel() {
		return level_zlevel;
	}
	public void setLevel_zlevel(int level_zlevel) {
		this.level_zlevel = level_zlevel;
	}
	public Rect getPlanSize() {
		return planSize;
	}
	public void setPlanSize(Rect planSize) {
		this.planSize = planSize;
	}
	public float getPlanWidth() {
		return planWidth;
	}
	public void setPlanWidth(float planWidth) {
		this.planWidth = planWidth;
	}
	public float getPlanHeight() {
		return planHeight;
	}
	public void setPlanHeight(float planHeight) {
		this.planHeight = planHeight;
	}
	public float getXScale() {
		return XScale;
	}
	public void setXScale(float xScale) {
		XScale = xScale;
	}
	public float getYScale() {
		return YScale;
	}
	public void setYScale(float yScale) {
		YScale = yScale;
	}
	public List<String> getServices() {
		return services;
	}
	public void setServices(List<String> services) {
		this.services = services;
	}
	
	
	
	
}
