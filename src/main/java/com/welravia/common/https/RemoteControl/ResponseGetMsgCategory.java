package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MsgInfo;

/**
 * 获取远程控制结果 响应
 */
public class ResponseGetMsgCategory extends ResponseInfo<MsgInfo> {
}
