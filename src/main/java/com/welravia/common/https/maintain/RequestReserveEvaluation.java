/*
 * Body for rating a reservation: it names the shop and the reservation and carries a rating and a
 * free-text remark. It has setters only.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 预约评价
 */
public class RequestReserveEvaluation extends ModelBase
{

    /**
     * No annotation, so this is sent under its Java name "tid".
     */
    private String tid;
    @SerializedName("reserve_business_id")
    private String reserveBusinessId;
    @SerializedName("reserve_id")
    private String reserveId;
    /**
     * The rating goes out as "judge_result" and the remark as "judge_memo", so neither Java name
     * matches its key.
     */
    @SerializedName("judge_result")
    private String evaluationLevel;
    @SerializedName("judge_memo")
    private String evaluationDetail;

    public void setEvaluationDetail(String evaluationDetail)
    {
        this.evaluationDetail = evaluationDetail;
    }

    public void setEvaluationLevel(String evaluationLevel)
    {
        this.evaluationLevel = evaluationLevel;
    }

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
