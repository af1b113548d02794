/*
 * Reply type for adding a car; it adds nothing to ResponseInfo.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.ResponseInfo;

public class ResponseAddCar extends ResponseInfo {
}
