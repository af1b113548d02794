package com.welravia.common.https.personal.userpwd;

import com.welravia.common.https.ResponseInfo;

/**
 * 描述：修改用户密码响应
 */

public class ResponseModifyUserPwd extends ResponseInfo{
}
