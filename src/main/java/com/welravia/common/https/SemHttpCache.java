package com.welravia.common.https;

import com.welravia.common.model.ModelBase;

/**
 * A request as HttpInfoDbManager stores it: the command, head and body as JSON, and where and
 * how it is sent.
 */
public class SemHttpCache extends ModelBase {
    private String cmdType;
    private String head;
    private String body;
    private String localParam;
    private String url;
    private String requestMethod;

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLocalParam(String localParam) {
        this.localParam = localParam;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }
}
