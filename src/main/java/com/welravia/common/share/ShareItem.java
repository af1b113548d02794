/*
 * Key and value pair passed between the share store, provider and listeners.
 */
package com.welravia.common.share;

import com.google.gson.annotations.SerializedName;

public class ShareItem {

	@SerializedName("key")
	public String key;

	@SerializedName("value")
	public String value;
}
