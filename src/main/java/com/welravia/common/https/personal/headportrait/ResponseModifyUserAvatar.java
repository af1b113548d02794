package com.welravia.common.https.personal.headportrait;

import com.welravia.common.https.ResponseInfo;

/**
 * 描述：修改头像响应
 */

public class ResponseModifyUserAvatar extends ResponseInfo {
}
