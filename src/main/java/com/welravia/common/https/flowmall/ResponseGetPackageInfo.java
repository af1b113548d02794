/*
 * Response type for package info, carrying a FlowBasePackageInfo payload.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.FlowBasePackageInfo;

public class ResponseGetPackageInfo extends ResponseInfo<FlowBasePackageInfo> {
}
