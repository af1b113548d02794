package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ModelBase;

/**
 * 唤醒 响应
 */
public class ResponseControlAwakenCategory extends ResponseInfo<ModelBase> {
}
