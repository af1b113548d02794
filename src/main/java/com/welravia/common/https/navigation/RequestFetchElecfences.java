/*
 * Filter body for the fence query (0503), holding city code, fence type and user tid as strings.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestFetchElecfences  extends ModelBase{
    private String cityCode;//城市编码
    private String fenceType;//围栏类型
    private String tid;//用户tid

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
