/*
 * Fetches a vehicle's full condition history. Each requestVehicalCheckHistory call wraps the given
 * body in a new RequestInfo aimed at the all-conditions URL, with its own service code and the
 * nested-list reply type. It then passes that RequestInfo to the RequestManager built once from
 * the constructor's callback.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

public class VehicalCheckHistoryRequester {

	/**
	 * Appended to HttpConfig.url with no separator added.
	 */
	private static final String allConditionPath = HttpConfig.url + "semi4-vehicleinfo-service/vehicleInfo/getVehicleAllCondition";
	private RequestManager client;

	public VehicalCheckHistoryRequester(RequestManager.Callback callback) {

		client = new RequestManager(callback);

	}

	public void requestVehicalCheckHistory(RequestVehicalCheckHistory send) {
		
		RequestInfo info = new RequestInfo<>();
		info.setUrl(allConditionPath);
		info.getHead().setServiceCode("0603");
		info.setBody(send);
		// This must be the nested-list type, because this endpoint's reply is declared as a list
		// of lists.
		info.setResponseType(ResponseVehicalCheckHistory.class);

		client.request(info);

	}

}
