/*
 * Reply type for the splash request, binding ResponseInfo's payload to a SplashInfo.
 */
package com.welravia.common.https.splash;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.SplashInfo;

public class ResponseSplash extends ResponseInfo<SplashInfo>{

}
