/*
 * Body for changing the remote password type. Gson's SerializedName makes the remotePwdType field
 * appear under the key remote_pwd_type.
 */
package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：修改远程密码类型请求类
 */

public class RequestModifyRemotePwdType extends ModelBase {

    /**
     * remote_pwd_type : 2
     */

    @SerializedName("remote_pwd_type")
    private String remotePwdType;

    public void setRemotePwdType(String remotePwdType) {
        this.remotePwdType = remotePwdType;
    }
}
