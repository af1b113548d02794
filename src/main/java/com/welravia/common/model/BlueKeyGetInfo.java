/*
 * Key material and booking details for one Bluetooth-key authorization, parsed from JSON. It
 * includes the tid, secret and user keys, the Bluetooth MAC address, plate number, vin, booking id
 * and start and end times. Getters cover the subset callers read.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueKeyGetInfo extends ModelBase {

	private String tid;
	@SerializedName("secret_key")
	private String secretKey;
	@SerializedName("user_key")
	private String userKey;
	@SerializedName("bt_mac_address")
	private String btMacAddress;
	/**
	 * Parsed as an int here, unlike the String accredit_id in BlueKeyGetCar and BlueKeyRecord.
	 */
	@SerializedName("accredit_id")
	private int accreditId;
	@SerializedName("plate_num")
	private String plateNum;
	private String vin;
	/**
	 * The JSON key is used directly as the field name, and getBookingId gives it a camelCase
	 * accessor.
	 */
	private String booking_id;
	@SerializedName("start_time")
	private String startTime;
	@SerializedName("end_time")
	private String endTime;
	
	public int getAccreditId() {
		return accreditId;
	}
	
	public String getBookingId() {
		return booking_id;
	}
	
	public String getBtMacAddress() {
		return btMacAddress;
	}

	public String getPlateNum() {
		return plateNum;
	}
	
	public String getSecretKey() {
		return secretKey;
	}
	
	public String getTid() {
		return tid;
	}
}
