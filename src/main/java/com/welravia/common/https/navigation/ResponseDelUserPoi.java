/*
 * Response for saved-address removal, extending ResponseInfo with no type argument.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;

public class ResponseDelUserPoi extends ResponseInfo{
}
