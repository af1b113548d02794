/*
 * Response type for a package order, carrying a CommodifyOrderInfo payload.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CommodifyOrderInfo;

public class ResponseFlowCommodifyOrder extends ResponseInfo<CommodifyOrderInfo> {
}
