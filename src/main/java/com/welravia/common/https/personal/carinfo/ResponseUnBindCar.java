/*
 * Reply type for unbinding a car; it adds nothing to ResponseInfo.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.ResponseInfo;

public class ResponseUnBindCar extends ResponseInfo {
}
