/*
 * Window block of CarInfo, read from the car_window object. Keys window_1 to window_6 map onto
 * String position fields, each returned unchanged by its getter.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CarWindowEntity extends ModelBase {
	/**
	 * window_1 to window_4 are front left, front right, rear left and rear right, window_5 is the
	 * sunroof and window_6 is abatPosition.
	 */
	@SerializedName("window_5")
	private String sunroofPosition;
	@SerializedName("window_6")
	private String abatPosition;
	@SerializedName("window_2")
	private String frontRightPosition;
	@SerializedName("window_1")
	private String frontLeftPosition;
	@SerializedName("window_4")
	private String rearRightPosition;
	@SerializedName("window_3")
	private String rearLeftPosition;

	public String getAbatPosition() {
		return abatPosition;
	}

	public String getFrontLeftPosition() {
		return frontLeftPosition;
	}

	public String getFrontRightPosition() {
		return frontRightPosition;
	}

	public String getRearLeftPosition() {
		return rearLeftPosition;
	}

	public String getRearRightPosition() {
		return rearRightPosition;
	}

	public String getSunroofPosition() {
		return sunroofPosition;
	}

}
