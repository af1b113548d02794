/*
 * Request body for the splash-page lookup; it carries only the enterprise code that
 * SplashRequester sends.
 */
package com.welravia.common.https.splash;

import com.welravia.common.model.ModelBase;

public class RequestSplash extends ModelBase{
	private String autoEnterpriseCode;

	public void setAutoEnterpriseCode(String autoEnterpriseCode) {
		this.autoEnterpriseCode = autoEnterpriseCode;
	}

}
