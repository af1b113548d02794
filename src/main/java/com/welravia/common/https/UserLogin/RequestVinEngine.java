package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;

/**
 * @Description 验证车架号与发动机号请求Body
 */
public class RequestVinEngine extends ModelBase {

    private String vin;//  车架号
    /**
     * The key here is engine, while the register body calls the same value engineNum.
     */
    private String engine;//  发动机号


    /**
     * vin的set方法
     *
     * @param vin 设置vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * engine的set方法
     *
     * @param engine 设置engine
     */
    public void setEngine(String engine) {
        this.engine = engine;
    }


}
