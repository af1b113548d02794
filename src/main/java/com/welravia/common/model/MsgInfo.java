/*
 * Holds a vehicle's condition report from JSON: response status and error fields, engine and
 * seat-heating strings, and nested window, door and air-conditioning entities. It also carries a
 * remote-start count and the report time. Keys with underscores or digits map through
 * @SerializedName, and the rest bind by field name. The nested entities are null when the payload
 * leaves them out, so callers check them before reading.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 车况信息实体
 * </p>
 * 
 * 
 */
public class MsgInfo extends ModelBase {

    private String res;
    private String status;
    /**
     * errCode has no getter; the outcome is read through errMsg, res, status and result.
     */
    private String errCode;
    private String errMsg;
    private String result;
    // 引擎
    private String engine;
    //主驾驶加热座信息
    @SerializedName("seatHeating_1")
    private String mainSeatHeating;
    //车窗信息
    @SerializedName("car_window")
    private CarWindowEntity carWindow;
    //车门信息
    @SerializedName("car_door")
    private CarDoorEntity carDoor;
    //空调信息
    @SerializedName("car_air")
    private CarAirEntity airConditioner;
    //副驾驶加热座信息
    @SerializedName("seatHeating_2")
    private String viceSeatHeating;
    //远程引擎启动次数
    @SerializedName("remoteBoot")
    private String remoteBoot;
    //最后更新时间
    @SerializedName("reportTime")
    private String reportTime;

    public String getErrMsg() {
        return errMsg;
    }

    public String getRes() {
        return res;
    }


    public String getStatus() {
        return status;
    }

    /**
     * Returns the entity parsed from car_air, or null when that key is absent.
     */
    public CarAirEntity getAirConditioner() {
        return airConditioner;
    }

    public CarWindowEntity getCarWindow() {
        return carWindow;
    }

    public CarDoorEntity getCarDoor() {
        return carDoor;
    }

    public String getEngine() {
        return engine;
    }

    public String getResult() {
        return result;
    }

    public String getViceSeatHeating() {
        return viceSeatHeating;
    }

    public String getRemoteBoot() {
        return remoteBoot;
    }

    /**
     * Reads the field bound to seatHeating_1, while getViceSeatHeating reads seatHeating_2;
     * swapping the annotations swaps the two results.
     */
    public String getMainSeatHeating() {
        return mainSeatHeating;
    }

    public String getReportTime() {
        return reportTime;
    }
}
