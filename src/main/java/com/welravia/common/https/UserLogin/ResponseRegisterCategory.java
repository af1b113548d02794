package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ModelBase;

/**
 * 注册 响应
 */
public class ResponseRegisterCategory extends ResponseInfo<ModelBase> {
}
