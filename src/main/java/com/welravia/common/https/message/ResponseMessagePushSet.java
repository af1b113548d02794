package com.welravia.common.https.message;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MessagePushSetResponse;

/**
 * 消息推送设置
 */
public class ResponseMessagePushSet extends ResponseInfo<MessagePushSetResponse>
{
}
