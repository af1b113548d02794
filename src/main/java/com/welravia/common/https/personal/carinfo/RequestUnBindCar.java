/*
 * Request body for unbinding a car, naming it only by its tid.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.model.ModelBase;

public class RequestUnBindCar extends ModelBase {

    private String tid;

    public void setTid(String tid) {
        this.tid = tid;
    }
}
