/*
 * Response type whose payload is a list of BlueKeyDetail, set by uploadOperationLog.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyDetail;

import java.util.List;

public class ResponseGetOperationlogCategory extends ResponseInfo<List<BlueKeyDetail>> {
}
