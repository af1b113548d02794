package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;

/**
 * 获取车辆当前状态 响应
 */
public class ResponseVehicleStateCategory extends ResponseInfo<RequestVehicleState> {

}
