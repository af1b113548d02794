/*
 * Body naming the reservation to look up by tid, shop id and reservation id. It has setters only,
 * and the annotations give the JSON keys.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 4s店预约详情
 */
public class RequestFoursReserveDetail extends ModelBase
{
    private String tid;
    @SerializedName("reserve_business_id")
    private String reserveBusinessId;
    /**
     * Sent as "reserve_id", the same key RequestReserveEvaluation uses.
     */
    @SerializedName("reserve_id")
    private String reserveId;

    public void setReserveBusinessId(String reserveBusinessId)
    {
        this.reserveBusinessId = reserveBusinessId;
    }

    public void setReserveId(String reserveId)
    {
        this.reserveId = reserveId;
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }

}
