/*
 * Response for the 4S dealer lookup, typed on a List of FoursInfo.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.FoursInfo;

import java.util.List;

public class ResponseGetFoursInfo extends ResponseInfo<List<FoursInfo>> {
}
