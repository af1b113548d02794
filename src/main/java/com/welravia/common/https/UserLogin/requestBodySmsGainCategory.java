package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.SmsGain;

/**
 * 获取短信验证码 响应
 */
public class requestBodySmsGainCategory extends ResponseInfo<SmsGain> {
}
