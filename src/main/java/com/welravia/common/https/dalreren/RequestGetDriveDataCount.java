/*
 * Request body for the drive data count query; its two fields are only set through setters and
 * never read back here.
 */
package com.welravia.common.https.dalreren;

import com.welravia.common.model.ModelBase;

public class RequestGetDriveDataCount extends ModelBase{
    private String tid;
    private String countDate;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCountDate(String countDate) {
        this.countDate = countDate;
    }
}
