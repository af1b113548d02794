/*
 * Reply type for deleting messages; it extends raw ResponseInfo and adds nothing.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.ResponseInfo;

/**
 * 删除消息
 */
public class ResponseDeleteMessage extends ResponseInfo
{

    public ResponseDeleteMessage()
    {
    }

}
