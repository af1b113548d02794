/*
 * Body carrying the new push setting as an int status, which is 0 if never set.
 */
package com.welravia.common.https.message;

import com.welravia.common.model.ModelBase;

/**
 * 消息推送设置
 */
public class RequestMessagePushSet extends ModelBase
{
    private int status;

    public void setStatus(int status)
    {
        this.status = status;
    }

}
