/*
 * Request body for adding a vehicle, holding the account, vehicle and contact fields sent to the
 * add-vehicle endpoint.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.model.ModelBase;

public class RequestAddCar extends ModelBase {

    private String account;
    private String autoEnterpriseCode;
    private String dealerCode;
    private String vin;
    private String engineNum;
    private String cityCode;
    private String authCode;
    private String tel;

    /**
     * Each setter stores its value as given, with no checks; a field never set stays null.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
