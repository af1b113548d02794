/*
 * One electronic fence: id, name, active time window, enable state, type, centre coordinates,
 * radius and map level, plus city and owner codes. Getters expose the enable state, coordinates,
 * radius and map level for display.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class ElecFences extends ModelBase{

	
	private int id;
	private String fenceName;
	private String startTime;
	private String endTime;
	/**
	 * The only field renamed from its key; the others bind to keys spelled as the fields.
	 */
	@SerializedName("enable_state")
	private String enableState;
	private String fenceType;
	/**经纬度顺序：(经度lon、纬度lat)*/
	private String lon;
	private String lat;
	/**
	 * A float, unlike the String coordinates, so it can be used without parsing.
	 */
	private float radius;
	private String mapLevel;
	private String cityCode;
	private String ownerCode;
	
	public String getEnableState() {
		return enableState;
	}
	
	public String getLat() {
		return lat;
	}
	
	public String getLon() {
		return lon;
	}
	
	public String getMapLevel() {
		return mapLevel;
	}
	
	public float getRadius() {
		return radius;
	}
	

}
