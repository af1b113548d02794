/*
 * Body for one page of messages, filtered by message type and tid.
 */
package com.welravia.common.https.message;

import com.welravia.common.model.ModelBase;

/**
 * 消息列表
 */
public class RequestMessageList extends ModelBase
{
    /**
     * Both ints stay 0 if never set, and nothing here checks their range.
     */
    private int pageIndex;
    /**
     * With default Gson naming this underscore name is the key; the setter is setMsgType.
     */
    private String msg_type;
    private int pageSize;
    private String tid;


    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setMsgType(String msgType)
    {
        this.msg_type = msgType;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }

}
