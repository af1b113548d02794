/*
 * Body for a remote vehicle operation: callers fill cmd, prm and tid through setters, and there
 * are no getters.
 */
package com.welravia.common.model;

/**
 * <p>
 * 车辆远程操作请求Body实体
 * </p>
 */
public class RequestBodyGetVehicleControl extends ModelBase {


    private String cmd;
    private String prm;
    private String tid;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setPrm(String prm) {
        this.prm = prm;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
