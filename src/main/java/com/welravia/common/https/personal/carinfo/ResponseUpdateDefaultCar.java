/*
 * Reply type for setting the default car; it adds nothing to ResponseInfo.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.ResponseInfo;

public class ResponseUpdateDefaultCar extends ResponseInfo {
}
