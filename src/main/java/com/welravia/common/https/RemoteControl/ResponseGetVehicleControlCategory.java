package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CarInfo;

/**
 * 获取车辆实时数据 响应
 */
public class ResponseGetVehicleControlCategory extends ResponseInfo<CarInfo> {
}
