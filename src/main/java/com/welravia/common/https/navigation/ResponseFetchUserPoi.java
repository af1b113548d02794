/*
 * Response for the saved-address query, typed on a List of UserPoi.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UserPoi;

import java.util.List;

public class ResponseFetchUserPoi extends ResponseInfo<List<UserPoi>> {
}
