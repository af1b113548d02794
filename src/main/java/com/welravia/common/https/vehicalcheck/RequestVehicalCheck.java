/*
 * Request body for the current-condition lookup, holding the tid that VehicalCheckRequester sends.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.model.ModelBase;

public class RequestVehicalCheck extends ModelBase {
	
	private String tid;

	public void setTid(String tid){
		this.tid = tid;
	}

}
