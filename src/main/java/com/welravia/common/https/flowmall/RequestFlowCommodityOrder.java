/*
 * Request body for a flow package order, carrying seven string fields that are all set through
 * setters and never read back here. Any field left unset is still null in the body passed to
 * submitFlowCommodityOrder, so the caller fills each field the order needs before the call.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.model.ModelBase;

public class RequestFlowCommodityOrder extends ModelBase {
    private String tid;
    private String tradeType;
    private String commodityId;
    private String payType;
    private String email;
    private String spbillCreateIp;
    private String outTradeNo;

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
