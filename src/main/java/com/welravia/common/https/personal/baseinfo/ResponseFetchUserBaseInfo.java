/*
 * Reply type whose payload is a single UserBaseInfo object.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UserBaseInfo;

public class ResponseFetchUserBaseInfo extends ResponseInfo<UserBaseInfo> {
}
