/*
 * Response for the add saved-address call, typed on an AddUserPoi payload.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.AddUserPoi;

public class ResponseAddUserPoi extends ResponseInfo<AddUserPoi>{
}
