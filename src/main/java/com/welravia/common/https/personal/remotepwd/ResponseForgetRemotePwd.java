package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.https.ResponseInfo;

/**
 * 描述：忘记远程密码响应类
 */

public class ResponseForgetRemotePwd extends ResponseInfo{
}
