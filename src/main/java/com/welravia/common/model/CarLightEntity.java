/*
 * Light block of CarInfo, read from the car_light object, mapping keys light_1 to light_7 onto one
 * named String field per lamp.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CarLightEntity extends ModelBase {
	/**
	 * Unlike the other entities, these field names start with capitals, but the annotation fixes
	 * the key whatever the Java name is.
	 */
	@SerializedName("light_2")
	private String Dippedheadlight;
	@SerializedName("light_3")
	private String Frontfoglamp;
	@SerializedName("light_1")
	private String FullBeaHeadlight;
	@SerializedName("light_6")
	private String Leftturnsignal;
	@SerializedName("light_7")
	private String Parkinglamp;
	@SerializedName("light_4")
	private String Rearfoglamp;
	@SerializedName("light_5")
	private String Rightturnsignal;
}
