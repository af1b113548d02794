/*
 * Response type carrying a RequestAccredit payload, set by accreditBlueKey as its reply.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;

public class ResponseGetAccreditCategory extends ResponseInfo<RequestAccredit> {
}
