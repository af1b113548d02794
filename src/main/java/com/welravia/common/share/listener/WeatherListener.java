/*
 * Receives weather decoded from the item keyed weather.
 */
package com.welravia.common.share.listener;

import com.welravia.common.share.model.Weather;

public interface WeatherListener {

	void onChanged(Weather item);
	
}
