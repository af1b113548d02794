/*
 * Body holding the ids of the messages to delete in one string field.
 */
package com.welravia.common.https.message;

import com.welravia.common.model.ModelBase;

/**
 * 删除消息
 */
public class RequestDeleteMessage extends ModelBase
{
    /**
     * A single string; how several ids are joined is left to the caller.
     */
    private String ids;

    public void setIds(String ids)
    {
        this.ids = ids;
    }

}
