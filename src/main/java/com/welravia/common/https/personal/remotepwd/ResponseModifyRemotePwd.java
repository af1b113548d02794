package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.https.ResponseInfo;

/**
 * 描述：修改远程密码响应类
 */

public class ResponseModifyRemotePwd extends ResponseInfo {
}
