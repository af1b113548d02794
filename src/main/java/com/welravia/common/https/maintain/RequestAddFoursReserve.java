/*
 * Body for a new 4S-shop reservation. It has setters only. The @SerializedName values set the JSON
 * keys, so renaming an annotated Java field keeps its key, while editing an annotation changes it.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 预约4s店
 */
public class RequestAddFoursReserve extends ModelBase
{
    /**
     * This field has no annotation, so Gson uses the Java name as the key, and renaming it changes
     * the key.
     */
    private String tid;
    @SerializedName("reserve_business_id")
    private String reserveBusinessId;
    @SerializedName("reserve_business_name")
    private String reserveBusinessName;
    /**
     * Mileage, like the date below, is a plain string; nothing here checks its format.
     */
    private String mileage;
    @SerializedName("user_name")
    private String userName;
    /**
     * Sent under the key "tel", so the setter name setUserMobile does not match the wire name.
     */
    @SerializedName("tel")
    private String userMobile;
    @SerializedName("reserve_type")
    private String reserveType;
    @SerializedName("reserve_date")
    private String reserveDate;

    public void setMileage(String mileage)
    {
        this.mileage = mileage;
    }

    public void setReserveBusinessId(String reserveBusinessId)
    {
        this.reserveBusinessId = reserveBusinessId;
    }

    public void setReserveDate(String reserveDate)
    {
        this.reserveDate = reserveDate;
    }

    public void setReserveType(String reserveType)
    {
        this.reserveType = reserveType;
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }

    public void setUserMobile(String userMobile)
    {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

}
