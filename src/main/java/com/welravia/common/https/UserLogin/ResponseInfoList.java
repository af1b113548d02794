/*
 * Response envelope whose body is an untyped list instead of a single object.
 */
package com.welravia.common.https.UserLogin;

import com.welravia.common.https.ResponseHead;
import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @Description ResponseInfo
 */
public class ResponseInfoList<T> extends ModelBase {

    /**
     * Read and written under the JSON key header, and starts non-null.
     */
    @SerializedName("header") private ResponseHead head = new ResponseHead();
    private ArrayList body;

}
