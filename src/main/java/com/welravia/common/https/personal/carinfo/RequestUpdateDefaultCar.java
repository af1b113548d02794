/*
 * Request body for switching the default car, carrying two tids, confirmTid and cancelTid, each
 * null until its setter runs.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.model.ModelBase;

public class RequestUpdateDefaultCar extends ModelBase {

    private String confirmTid;
    private String cancelTid;

    public void setCancelTid(String cancelTid) {
        this.cancelTid = cancelTid;
    }

    public void setConfirmTid(String confirmTid) {
        this.confirmTid = confirmTid;
    }
}
