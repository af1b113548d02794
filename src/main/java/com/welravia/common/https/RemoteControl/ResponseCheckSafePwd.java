package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CheckSafePwdResult;

/**
 * 校验远程控制安全码 响应
 */
public class ResponseCheckSafePwd extends ResponseInfo<CheckSafePwdResult> {

}
