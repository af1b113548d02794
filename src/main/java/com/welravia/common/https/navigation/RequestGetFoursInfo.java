/*
 * Body for the 4S dealer lookup (0514), holding an enterprise code and a city code as plain
 * strings set through setters.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestGetFoursInfo extends ModelBase {
    private String autoEnterpriseCode;//企业编码
    private String cityCode;//城市编码
    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
