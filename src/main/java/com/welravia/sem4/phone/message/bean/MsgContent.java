/*
 * Carries one pushed message's text, title, push time, id and type fields; each Gson-annotated
 * field is filled from its snake_case JSON key, while the rest match their own names.
 */
package com.welravia.sem4.phone.message.bean;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

public class MsgContent extends ModelBase {
    private String type;
    private String content;

    @SerializedName("message_type")
    private String messageType;

    @SerializedName("push_time")
    private String pushTime;

    /**
     * extend_data is kept as raw text, so any structured content inside it has to be parsed
     * separately by the caller.
     */
    @SerializedName("extend_data")
    private String extendData;

    @SerializedName("extend_type")
    private String extendType;
    private String id;
    private String title;

    public String getContent() {
        return content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getTitle() {
        return title;
    }
}
