/*
 * Request body for the online-message query carrying only tid; serialVersionUID keeps Java
 * serialization compatible across builds.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.model.ModelBase;

public class RequestGetMyOnlineMsg extends ModelBase {
	private static final long serialVersionUID = -6080921210570117368L;
	private String tid;

	public void setTid(String tid) {
		this.tid = tid;
	}

}
