/*
 * Model for the accredit reply, exposing an error code and an lsh value only through getters.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.model.ModelBase;

public class RequestAccredit extends ModelBase {
    private String errorCode;
    private String lsh;

    public String getErrorCode() {
        return errorCode;
    }

    public String getLsh() {
        return lsh;
    }
}
