/*
 * Air-conditioning block of CarInfo, read from the car_air object. The numbered keys air_1 to
 * air_4 map onto named String fields, so callers never deal with the numbers.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CarAirEntity extends ModelBase {
	/**
	 * The values stay Strings, so a caller showing a temperature must parse it.
	 */
	@SerializedName("air_4")
	private String indoorTemperature;
	@SerializedName("air_3")
	private String frontMistRemoval;
	@SerializedName("air_2")
	private String posteriorMistRemoval;
	@SerializedName("air_1")
	private String airState;

	public String getAirState() {
		return airState;
	}

	public String getFrontMistRemoval() {
		return frontMistRemoval;
	}

	public String getIndoorTemperature() {
		return indoorTemperature;
	}

	public String getPosteriorMistRemoval() {
		return posteriorMistRemoval;
	}
}
