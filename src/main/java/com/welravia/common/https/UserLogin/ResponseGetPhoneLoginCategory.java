package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UserInfo;

/**
 * 手机号登录 响应
 */
public class ResponseGetPhoneLoginCategory extends ResponseInfo<UserInfo> {
}
