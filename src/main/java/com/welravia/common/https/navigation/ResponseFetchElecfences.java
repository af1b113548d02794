/*
 * Response for the fence query, carrying a List of ElecFences as its payload.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ElecFences;

import java.util.List;

public class ResponseFetchElecfences  extends ResponseInfo<List<ElecFences>>{
}
