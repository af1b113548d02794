package com.welravia.common.https.personal.username;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UpdateInfoResponse;

/**
 * 描述：修改用户名响应
 */

public class ResponseModifyUserName extends ResponseInfo<UpdateInfoResponse> {
}
