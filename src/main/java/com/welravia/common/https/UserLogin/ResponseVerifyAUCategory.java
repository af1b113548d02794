package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.VerifyAU;

/**
 * 验证账号唯一性 响应
 */
public class ResponseVerifyAUCategory extends ResponseInfo<VerifyAU> {
}
