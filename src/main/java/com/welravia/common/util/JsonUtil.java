/*
 * Wraps Gson for decoding and encoding with one shared instance, and adds helpers for JSON arrays
 * and for a response envelope with header and body fields.
 */
package com.welravia.common.util;

import com.welravia.common.https.ResponseHead;
import com.welravia.common.https.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	private static Gson gson = new Gson();

	public static <T> T fromJson3(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static <T> T fromJson2(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> List<T> fromJsonArray(String str, Class<T> classOfT) {
		List<T> list = new ArrayList<>();
		// Throws if the input is not a JSON array; each element is decoded on its own into the
		// given class.
		JsonArray array = new JsonParser().parse(str).getAsJsonArray();

		for (final JsonElement elem : array) {
			list.add(new Gson().fromJson(elem, classOfT));
		}

		return list;
	}

	public static <T> ResponseInfo parseResponse(String response, Class<T> classOfT) {
		ResponseInfo responseInfo = new ResponseInfo();
		List<T> responseList = new ArrayList<>();
		Gson gson = new Gson();

		JSONTokener tokener = new JSONTokener(response);
		try {
			// The top-level value must be an object; a failed cast or a missing header or body
			// field is caught, which leaves the returned info partly or wholly unset.
			JSONObject json = (JSONObject) tokener.nextValue();

			responseInfo.setHead(fromJson3(json.getString("header"), ResponseHead.class));

			// The body is kept as raw JSON text for the caller to decode later.
			responseInfo.setBodyArrayJson(json.getString("body"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseInfo;
	}
	
}
