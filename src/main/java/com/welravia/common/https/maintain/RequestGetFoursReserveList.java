/*
 * Body with only a tid. With no @SerializedName, Gson keys the field by its own name.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.model.ModelBase;

/**
 * 4s店预约列表
 */
public class RequestGetFoursReserveList extends ModelBase
{
    private String tid;

    public void setTid(String tid)
    {
        this.tid = tid;
    }
}
