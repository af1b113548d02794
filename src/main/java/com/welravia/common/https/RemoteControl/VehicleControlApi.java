/*
 * Issues five vehicle requests: real-time data, a control command, current state, a control-result
 * lookup and wake-up. Each method builds a fresh RequestInfo with one of the URLs below, a fixed
 * command type in its head, the caller's body and a response class. It then passes that
 * RequestInfo to the shared RequestManager. The methods do not wait or chain, so any order between
 * waking, controlling and polling results is left to the caller and its callback.
 */
package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.model.RequestControlAwakenControl;
import com.welravia.common.model.RequestMsgResult;

/**
 * @Description 获取远程控制数据接口
 */
public class VehicleControlApi {
    /**
     * One client per instance, created from the constructor's callback and shared by all five
     * methods.
     */
    private RequestManager client;

    // 获取车辆实时数据
    private final String vehicleRealDataUrl = HttpConfig.url + "semi4-vehicleinfo-service/vehicleInfo/getVehicleRealData";
    // 唤醒
    private final String controlAwakenUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/controlAwaken";
    // 远程控制
    private final String controlUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/control";
    // 获取车辆当前状态
    private final String vehicleStateUrl = HttpConfig.url + "semi4-vehicleinfo-service/vehicleInfo/getVehicleState";
    // 获取远程控制结果
    private final String msgResultUrl = HttpConfig.url + "tsp-sms-service/SMS/getMsgResult";


    public VehicleControlApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }


    /**
     * 获取车辆实时数据
     *
     * @param getVehicleRealData request
     */
    public void getVehicleRealData(com.welravia.common.model.RequestBodyGetCarInfo getVehicleRealData) {
        // The body type is the model-package RequestBodyGetCarInfo, not the same-named class in
        // this package.
        RequestInfo requestInfo = new RequestInfo<com.welravia.common.model.RequestBodyGetCarInfo>();
        requestInfo.setUrl(vehicleRealDataUrl);
        requestInfo.getHead().setCmdType("0601");
        requestInfo.setBody(getVehicleRealData);
        // ResponseGetVehicleControlCategory carries a CarInfo body, so real-time data arrives as
        // CarInfo.
        requestInfo.setResponseType(ResponseGetVehicleControlCategory.class);
        client.request(requestInfo);
    }

    /**
     * 远程控制接口
     *
     * @param requestBodyGetVehicleControl request
     */
    public void sendControl(com.welravia.common.model.RequestBodyGetVehicleControl requestBodyGetVehicleControl) {
        RequestInfo requestInfo = new RequestInfo<com.welravia.common.model.RequestBodyGetVehicleControl>();
        requestInfo.setUrl(controlUrl);
        requestInfo.getHead().setCmdType("1602");
        requestInfo.setBody(requestBodyGetVehicleControl);
        // The control reply is ResponseGetVehicleInfoCategory, whose body type is VehicleControl.
        requestInfo.setResponseType(ResponseGetVehicleInfoCategory.class);
        client.request(requestInfo);
    }

    /**
     * 获取车辆当前状态
     *
     * @param controlAwaken request
     */
    public void getVehicleState(RequestControlAwakenControl controlAwaken) {
        // State lookup takes the same RequestControlAwakenControl body as awakenVehicle, so one
        // object can serve both calls.
        RequestInfo requestInfo = new RequestInfo<RequestControlAwakenControl>();
        requestInfo.setUrl(vehicleStateUrl);
        requestInfo.getHead().setCmdType("0604");
        requestInfo.setBody(controlAwaken);
        requestInfo.setResponseType(ResponseVehicleStateCategory.class);
        client.request(requestInfo);
    }

    /**
     * 获取远程控制结果
     *
     * @param msgResult request
     */
    public void getMsgResult(RequestMsgResult msgResult) {
        RequestInfo requestInfo = new RequestInfo<RequestMsgResult>();
        // This URL points to the SMS service, unlike the other four, which use the vehicle-info or
        // remote-control services.
        requestInfo.setUrl(msgResultUrl);
        requestInfo.getHead().setCmdType("0209");
        requestInfo.setBody(msgResult);
        // Paired with ResponseGetMsgCategory, whose body type is MsgInfo.
        requestInfo.setResponseType(ResponseGetMsgCategory.class);
        client.request(requestInfo);
    }

    /**
     * 唤醒
     *
     * @param awakenControlRequest request
     */
    public void awakenVehicle(RequestControlAwakenControl awakenControlRequest) {
        RequestInfo requestInfo = new RequestInfo<RequestControlAwakenControl>();
        requestInfo.setUrl(controlAwakenUrl);
        requestInfo.getHead().setCmdType("1601");
        requestInfo.setBody(awakenControlRequest);
        // ResponseControlAwakenCategory has a plain ModelBase body, so no wake-up data is typed
        // here.
        requestInfo.setResponseType(ResponseControlAwakenCategory.class);
        client.request(requestInfo);
    }

}
