/*
 * A store's details parsed from JSON: id, name, address, coordinates and phone number. Short keys
 * such as name, addressName, lat and tel are mapped onto descriptive field names.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class FoursInfo extends ModelBase {

	private String id;
	@SerializedName("name")
	private String storeName;
	@SerializedName("addressName")
	private String address;
	/**
	 * 格式：经度,维度
	 */
	@SerializedName("lon")
	private String longitude;
	/**
	 * Latitude and longitude are separate Strings, so map code must parse each into a number
	 * itself.
	 */
	@SerializedName("lat")
	private String latitude;
	@SerializedName("tel")
	private String telephone;

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getTelephone() {
		return telephone;
	}

}
