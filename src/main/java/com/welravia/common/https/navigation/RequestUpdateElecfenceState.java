/*
 * Body for the fence state update (0516), carrying an enable state and a user tid.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

public class RequestUpdateElecfenceState  extends ModelBase {
    /**
     * Gson writes and reads this field under the key enable_state instead of its Java name.
     */
    @SerializedName("enable_state")
    private String enableState;
    private String tid;//用户tid

    public void setEnableState(String enableState) {
        this.enableState = enableState;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
