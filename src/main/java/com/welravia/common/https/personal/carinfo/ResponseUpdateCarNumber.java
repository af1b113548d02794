/*
 * Reply type for the car-number update; it adds nothing to ResponseInfo.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.ResponseInfo;

public class ResponseUpdateCarNumber extends ResponseInfo {
}
