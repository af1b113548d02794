/*
 * Wraps eight bluetooth key endpoints of the remote control service, one public method per
 * endpoint. Each method builds a new RequestInfo with the endpoint URL, a fixed head code, the
 * caller's model as body and a response class, then passes it to the one RequestManager made in
 * the constructor. No other state is kept between calls, so the methods can be called in any
 * order. Every method shares that manager and so also shares the callback given to the
 * constructor.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.RemoteControl.ResponseGetVehicleInfoCategory;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;
import com.welravia.common.model.AccreditLog;
import com.welravia.common.model.BlueCodeCheck;
import com.welravia.common.model.BlueKeyAccredit;
import com.welravia.common.model.BlueKeyCarReturn;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.OperationLog;
import com.welravia.common.model.OperationLogSave;
import com.welravia.common.model.vehicleLists;

public class BluetoothKeyService {
    /**
     * Built once from the constructor's callback and reused by every method; no shown code
     * reassigns it after construction.
     */
    private RequestManager httpClient;

    /**
     * Each URL is HttpConfig.url plus a fixed path, joined once when the class loads, so changing
     * HttpConfig.url later does not change these values.
     */
    private static final String carListUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyCarList";
    private static final String getKeyUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/getBluetoothKey";
    private static final String carReturnUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyReturn";
    private static final String operationLogUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyOperationLog";
    private static final String accreditLogUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyAccreditLog";
    private static final String codeCheckUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyCodeCheck";
    private static final String operationLogSaveUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothOperationLogSave";
    private static final String accreditUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/bluetoothKeyAccredit";

    /**
     * Each service object gets its own RequestManager, even when two services are built with the
     * same callback.
     */
    public BluetoothKeyService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }

    /**
     * 蓝牙钥匙授权记录
     */
    public void uploadAccreditLog(AccreditLog accreditlog) {
        // A new RequestInfo per call means nothing set here carries over into the next request.
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(accreditLogUrl);
        // Each method pairs its URL with its own head code, here 1607; the eight methods use eight
        // different codes.
        requestInfo.getHead().setCode("1607");
        requestInfo.setBody(accreditlog);
        // Pairs this upload with ResponseGetAccreditlogCategory, whose payload type is
        // BlueKeyRecord.
        requestInfo.setResponseType(ResponseGetAccreditlogCategory.class);
        httpClient.request(requestInfo);
    }

    /**
     * 验证蓝牙钥匙
     */
    public void checkBlueCode(BlueCodeCheck blueCodeCheck) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(codeCheckUrl);
        requestInfo.getHead().setCode("1609");
        requestInfo.setBody(blueCodeCheck);
        // checkBlueCode and fetchBlueKeyInfo both set ResponseGetBuleKeyInfoCategory, so their
        // responses share one type.
        requestInfo.setResponseType(ResponseGetBuleKeyInfoCategory.class);
        httpClient.request(requestInfo);
    }
    /**
     * 蓝牙钥匙授权
     */
    public void accreditBlueKey(BlueKeyAccredit blueKeyAccredit) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(accreditUrl);
        requestInfo.getHead().setCode("1606");
        requestInfo.setBody(blueKeyAccredit);
        // Reply typed by ResponseGetAccreditCategory, whose payload RequestAccredit exposes
        // errorCode and lsh.
        requestInfo.setResponseType(ResponseGetAccreditCategory.class);
        httpClient.request(requestInfo);
    }
    /**
     * 蓝牙钥匙归还用车
     */
    public void returnBlueKeyCar(BlueKeyCarReturn bkcr) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(carReturnUrl);
        requestInfo.getHead().setCode("1610");
        requestInfo.setBody(bkcr);
        // This response class comes from the RemoteControl package, not from this package's
        // response classes.
        requestInfo.setResponseType(ResponseGetVehicleInfoCategory.class);
        httpClient.request(requestInfo);
    }
    /**
     * 蓝牙钥匙操作记录
     */
    public void uploadOperationLog(OperationLog operationLog) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(operationLogUrl);
        requestInfo.getHead().setCode("1608");
        requestInfo.setBody(operationLog);
        // The body is a single OperationLog, but the reply class carries a list of BlueKeyDetail.
        requestInfo.setResponseType(ResponseGetOperationlogCategory.class);
        httpClient.request(requestInfo);
    }

    /**
     * 用户钥匙记录保存
     */
    public void saveOperationLog(OperationLogSave operationLogSave) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(operationLogSaveUrl);
        requestInfo.getHead().setCode("1611");
        requestInfo.setBody(operationLogSave);
        // ResponseDefauleCategory wraps a UserInfo, so the reply to this save is typed as a
        // UserInfo.
        requestInfo.setResponseType(ResponseDefauleCategory.class);
        httpClient.request(requestInfo);
    }

    /**
     * 获取搜索蓝牙的车的列表
     */
    public void queryBlueKeyCars(ModelBase modelBase) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(carListUrl);
        requestInfo.getHead().setCode("1605");
        requestInfo.setBody(modelBase);
        requestInfo.setResponseType(ResponseGetCarListCategory.class);
        httpClient.request(requestInfo);
    }

    /**
     * 获取蓝牙钥匙信息
     */
    public void fetchBlueKeyInfo(vehicleLists ve) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(getKeyUrl);
        requestInfo.getHead().setCode("1614");
        // The vehicleLists object chosen by the caller is sent as the whole body.
        requestInfo.setBody(ve);
        requestInfo.setResponseType(ResponseGetBuleKeyInfoCategory.class);
        httpClient.request(requestInfo);
    }
}
