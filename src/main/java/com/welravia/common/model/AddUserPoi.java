/*
 * Reply after adding a user POI; the JSON id lands in poiId, and only result has a getter.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class AddUserPoi extends ModelBase {
	
	@SerializedName("id")
	private String poiId;
	private String result;
	
	public String getResult() {
		return result;
	}

}
