/*
 * Reads shared key-value items through the share content provider and passes change callbacks on
 * to listeners. The constructor registers a callback with the inherited observer for the provider
 * authority. Each callback hands the item to every generic listener. The progress and error
 * callbacks also decode items keyed "car_status" or "weather" from JSON and pass the result to the
 * matching typed listeners. parseValue, queryItem and getValue read the current value by querying
 * the provider's normal path, with the key as the only selection argument.
 */
package com.welravia.common.share;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.welravia.common.base.ContentUriObserver;
import com.welravia.common.share.listener.CarStatusListener;
import com.welravia.common.share.listener.ShareListener;
import com.welravia.common.share.listener.WeatherListener;
import com.welravia.common.share.model.CarStatus;
import com.welravia.common.share.model.Weather;
import com.welravia.common.util.JsonUtil;

import java.util.ArrayList;

import sem.storage.ActionCallback;

public class ShareManager extends ContentUriObserver<ShareItem> {

	private Context context2;
	private static ShareManager instance;

	private ArrayList<ShareListener> dataListeners;
	private ArrayList<WeatherListener> weatherListeners;
	private ArrayList<CarStatusListener> carStatusListeners;

	/**
	 * Creates the instance on the first call using that call's context; later calls return it and
	 * ignore their context argument.
	 */
	public static ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager(context);
		}
		return instance;
	}

	public ShareManager(Context context) {
		super(context);
		context2 = context;

		dataListeners = new ArrayList<ShareListener>();
		weatherListeners = new ArrayList<WeatherListener>();
		carStatusListeners = new ArrayList<CarStatusListener>();
		
		// The three lists are created before registration, so any callback finds them non-null.
		register(AUTHORITY, new ActionCallback<ShareItem>() {

			@Override
			public void onStart() {
				// Null entries in each listener list are skipped in every callback.
				for (int i = 0; i < dataListeners.size(); i++)
				{
					if (dataListeners.get(i) != null)
					{
						dataListeners.get(i).onClear();
					}					
				}
			}

			@Override
			public void onProgress(ShareItem info) {
				for (int i = 0; i < dataListeners.size(); i++)
				{
					if (dataListeners.get(i) != null)
					{
						dataListeners.get(i).onUpdate(info);
					}					
				}
				// A null key would throw here; keys other than the two known ones reach only the
				// generic listeners.
				if (info.key.equals("car_status"))
				{
					for (int i = 0; i < carStatusListeners.size(); i++)
					{
						if (carStatusListeners.get(i) != null)
						{
							// The JSON is parsed again for each typed listener, and a malformed
							// value makes Gson throw inside the callback.
							carStatusListeners.get(i).onChanged(parseCarStatus(info.value));
						}
					}
				}
				else if (info.key.equals("weather"))
				{
					for (int i = 0; i < weatherListeners.size(); i++)
					{
						if (weatherListeners.get(i) != null)
						{
							weatherListeners.get(i).onChanged(parseWeather(info.value));
						}
					}
				}
			}

			@Override
			public void onSuccess(ShareItem info) {
				for (int i = 0; i < dataListeners.size(); i++)
				{
					if (dataListeners.get(i) != null)
					{
						dataListeners.get(i).onInsert(info);
					}
				}
			}

			@Override
			public void onError(ShareItem info) {
				// Same fan-out as onProgress, except that generic listeners get onRemove; typed
				// listeners still get the parsed value, which is null when the item has no value.
				for (int i = 0; i < dataListeners.size(); i++)
				{
					if (dataListeners.get(i) != null)
					{
						dataListeners.get(i).onRemove(info);
					}
				}
				if (info.key.equals("car_status"))
				{
					for (int i = 0; i < carStatusListeners.size(); i++)
					{
						if (carStatusListeners.get(i) != null)
						{
							carStatusListeners.get(i).onChanged(parseCarStatus(info.value));
						}
					}
				}
				else if (info.key.equals("weather"))
				{
					for (int i = 0; i < weatherListeners.size(); i++)
					{
						if (weatherListeners.get(i) != null)
						{
							weatherListeners.get(i).onChanged(parseWeather(info.value));
						}
					}
				}
			}
		});
	}

	/**
	 * Same authority string the provider class declares; both the observer registration and the
	 * queries depend on it matching.
	 */
	private static final String AUTHORITY = "com.welravia.sem.ContentProvider.provider.share";

	private ShareItem cursorToItem(Cursor cursor) {
		ShareItem item = new ShareItem();
		item.key = cursor.getString(cursor
				.getColumnIndex("key"));
		item.value = cursor.getString(cursor
				.getColumnIndex("value"));
		return item;
	}
	
	private CarStatus parseCarStatus(String json)
	{
		return JsonUtil.fromJson3(json, CarStatus.class);
	}
	
	private Weather parseWeather(String json)
	{
		return JsonUtil.fromJson3(json, Weather.class);
	}

	@Override
	public ShareItem parseValue(String key) {
		ShareItem item = queryItem(key);
		if (item == null) {
			item = new ShareItem();
			item.key = key;
		}
		return item;
	}

	/**
	 * The provider reads only the selection args, so the "key = ?" string has no effect there. The
	 * cursor holds at most one row, so this returns that row or null.
	 */
	public ShareItem queryItem(String key) {
		Cursor cursor = context2.getContentResolver().query(Uri.parse(
				"content://" + AUTHORITY + "/normal"), null,
				"key = ?", new String[] { key }, null);
				
		ShareItem item = null;
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				item = cursorToItem(cursor);
			}
			cursor.close();
		}
		return item;
	}

	/**
	 * Queries the provider twice when the key exists and returns null when it is absent.
	 */
	public String getValue(String key) {
		if (queryItem(key) != null)
			return queryItem(key).value;
		return null;
	}
	
}
