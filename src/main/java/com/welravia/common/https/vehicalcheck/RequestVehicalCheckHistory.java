/*
 * Request body for the all-conditions history lookup, holding the tid sent by
 * VehicalCheckHistoryRequester.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.model.ModelBase;

public class RequestVehicalCheckHistory extends ModelBase {
	
	private String tid;

	public void setTid(String tid){
		this.tid = tid;
	}

}
