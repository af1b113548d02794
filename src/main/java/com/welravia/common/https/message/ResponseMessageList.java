package com.welravia.common.https.message;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MessageDetail;

import java.util.List;

/**
 * 消息列表
 */
public class ResponseMessageList extends ResponseInfo<List<MessageDetail>>
{
}
