/*
 * Receives car status decoded from the item keyed car_status.
 */
package com.welravia.common.share.listener;

import com.welravia.common.share.model.CarStatus;

public interface CarStatusListener {

	void onChanged(CarStatus item);
	
}
