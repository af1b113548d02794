/*
 * Request body carrying a single vehicle tid string.
 */
package com.welravia.common.https.RemoteControl;

import com.welravia.common.model.ModelBase;

/**
 * @Description 获取车辆实时数据Body
 */
public class RequestBodyGetCarInfo extends ModelBase {

    private String tid;//车辆信息tid

}
