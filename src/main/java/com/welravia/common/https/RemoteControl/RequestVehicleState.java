package com.welravia.common.https.RemoteControl;

import com.welravia.common.model.ModelBase;

/**
 * @Description 车辆当前状态
 */
public class RequestVehicleState extends ModelBase {

    /**
     * This is filled from the reply and serves as the body type of ResponseVehicleStateCategory.
     */
    private String state;//最新的远程请求记录状态


    /**
     * state的get方法
     *
     * @return state 获取state
     */
    public String getState() {
        return state;
    }

}
