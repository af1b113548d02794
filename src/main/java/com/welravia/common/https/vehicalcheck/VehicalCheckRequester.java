/*
 * Fetches a vehicle's current condition. Each requestVehicalCheck call builds a new RequestInfo
 * with the now-condition URL, a service code, the given body and ResponseVehicalCheck. It sends it
 * through the RequestManager that the constructor created from the caller's callback.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

public class VehicalCheckRequester {

	private static final String nowConditionPath = HttpConfig.url + "semi4-vehicleinfo-service/vehicleInfo/getVehicleNowCondition";
	private RequestManager client;

	public VehicalCheckRequester(RequestManager.Callback callback) {

		client = new RequestManager(callback);

	}

	public void requestVehicalCheck(RequestVehicalCheck send) {
		
		RequestInfo info = new RequestInfo<>();
		info.setUrl(nowConditionPath);
		info.getHead().setServiceCode("0602");
		info.setBody(send);
		// Unlike the history request, this one declares a flat list reply.
		info.setResponseType(ResponseVehicalCheck.class);

		client.request(info);

	}


}
