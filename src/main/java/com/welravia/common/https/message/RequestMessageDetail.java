/*
 * Body naming one message by its id, sent under the key "id".
 */
package com.welravia.common.https.message;

import com.welravia.common.model.ModelBase;

/**
 * 消息详情
 */
public class RequestMessageDetail extends ModelBase
{
    private String id;

    public void setId(String id)
    {
        this.id = id;
    }

}
