package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ModifyRemotePwdType;

/**
 * 描述：修改远程密码类型响应类
 */

public class ResponseModifyRemotePwdType extends ResponseInfo<ModifyRemotePwdType> {
}
