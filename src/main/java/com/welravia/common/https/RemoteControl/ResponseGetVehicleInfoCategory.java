package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.VehicleControl;

/**
 * 远程控制 响应
 */
public class ResponseGetVehicleInfoCategory extends ResponseInfo<VehicleControl> {

}
