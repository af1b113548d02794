/*
 * Holds a parsed reply: a ResponseHead with code, description and event ID, a typed body, and an
 * optional JSON array as text.
 */
package com.welravia.common.https;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

public class ResponseInfo<T> extends ModelBase {

    /**
     * The JSON key for the head is header, not head.
     */
    @SerializedName("header")
    private ResponseHead head;
    private String bodyArrayJson;
    private T body;

    public ResponseInfo() {
        // A fresh head lets the error replies built in RequestManager set their fields straight
        // away.
        head = new ResponseHead();
    }

    public T getBody() {
        return body;
    }

    public void setHead(ResponseHead responseHead) {
        head = responseHead;
    }

    public void setBodyArrayJson(String bodyArrayJson) {
        this.bodyArrayJson = bodyArrayJson;
    }

    public String getBodyArrayJson() {
        return bodyArrayJson;
    }

    public ResponseHead getHead() {
        return head;
    }

    /**
     * The same as getHead, under the name that the requesters call.
     */
    public ResponseHead getHeader() {
        return head;
    }

}
