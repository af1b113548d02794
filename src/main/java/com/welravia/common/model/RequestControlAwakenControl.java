/*
 * Wake-up request body whose only content is the tid set by setTid.
 */
package com.welravia.common.model;

/**
 * <p>
 * 车机唤醒请求
 * </p>
 */
public class RequestControlAwakenControl extends ModelBase {

    private String tid;

    public void setTid(String tid) {
        this.tid = tid;
    }
}
