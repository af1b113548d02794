package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UserInfo;

/**
 * 用户登录 响应
 */
public class ResponseGetUserLoginCategory extends ResponseInfo<UserInfo> {
}
