/*
 * Reply type for message details, fixing the ResponseInfo payload to one MessageDetail.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MessageDetail;

/**
 * 消息详情
 */
public class ResponseMessageDetail extends ResponseInfo<MessageDetail>
{

    public ResponseMessageDetail()
    {
    }

}
