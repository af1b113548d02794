/*
 * Response type whose payload is a list of FlowBuyPackageInfo entries for the package list.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.FlowBuyPackageInfo;

import java.util.List;

public class ResponseFetchFlowBuyPackageList extends ResponseInfo<List<FlowBuyPackageInfo>> {
}
