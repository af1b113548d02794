/*
 * Holds one saved point of interest. The coordinates stay strings, and id is an int that reads 0
 * if the key is absent.
 */
package com.welravia.common.model;

/**
 * <p>
 * 用户POI实体
 * </p>
 * 
 * 
 */
public class UserPoi extends ModelBase {

	private int id;
	private String poiName;
	private String poiType;
	/**
	 * These are strings, so callers parse them before any distance math.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String cityName;
	private String areaName;
	
	public int getId() {
		return id;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getPoiType() {
		return poiType;
	}

}
