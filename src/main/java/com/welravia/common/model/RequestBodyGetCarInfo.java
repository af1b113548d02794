/*
 * Body for a car-info query that carries only the terminal id, set through setTid before sending.
 */
package com.welravia.common.model;

/**
 * <p>
 * 查询车辆信息请求Body实体
 * </p>
 */
public class RequestBodyGetCarInfo extends ModelBase {
    /**
     * 终端id，(车机id)
     */
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
