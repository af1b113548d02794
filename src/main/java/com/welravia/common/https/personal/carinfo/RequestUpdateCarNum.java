/*
 * Request body for the car-number update, sending carNumber together with the tid it applies to.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.model.ModelBase;

public class RequestUpdateCarNum extends ModelBase {

    private String carNumber;
    private String tid;

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
