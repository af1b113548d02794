/*
 * Holds a remote-control reply: the lsh returned for the request and an error code, both strings.
 */
package com.welravia.common.model;

/**
 * <p>
 * 车辆远程控制返回数据实体
 * </p>
 * 
 * 
 */
public class VehicleControl extends ModelBase {

    private String lsh;
    private String errorCode;// 请求车机远程控制返回的错误码

    public String getErrorCode() {
        return errorCode;
    }

    public String getLsh()
    {
        return lsh;
    }

}
