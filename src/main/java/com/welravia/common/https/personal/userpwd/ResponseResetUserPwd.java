package com.welravia.common.https.personal.userpwd;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ModelBase;

/**
 * 描述：重置用户密码响应类
 */

public class ResponseResetUserPwd extends ResponseInfo<ModelBase> {
}
