/*
 * Sends bluetooth-key requests through a BluetoothKeyService and passes each response back to the
 * callback the caller supplied. Each request method first stores its callback in a field kept for
 * that kind of request, then hands the payload to the service. The service reports back to this
 * object through onSuccess or onFailure, because the constructor gives it `this`. The command type
 * in the response head picks a notify method, and that method forwards to whichever callback is
 * currently stored. A success carries a fixed text, while a failure carries the head's message.
 */
package app.network.log;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.bluetooth.BluetoothKeyService;
import com.welravia.common.https.bluetooth.RequestAccredit;
import com.welravia.common.https.callback.RequestCallback;
import com.welravia.common.model.AccreditLog;
import com.welravia.common.model.BlueCodeCheck;
import com.welravia.common.model.BlueKeyAccredit;
import com.welravia.common.model.BlueKeyCarReturn;
import com.welravia.common.model.BlueKeyDetail;
import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.common.model.BlueKeyGetInfo;
import com.welravia.common.model.BlueKeyRecord;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.OperationLog;
import com.welravia.common.model.OperationLogSave;
import com.welravia.common.model.VehicleControl;
import com.welravia.common.model.vehicleLists;

import java.util.List;

/**
 * Description : 蓝牙钥匙模块网络请求
 */

public class BlueKeyRequester implements RequestCallback {

    /**
     * Built in the constructor with this object as its RequestCallback, so every reply arrives at
     * onSuccess or onFailure below.
     */
    private BluetoothKeyService httpClient;
    /**
     * One callback field per kind of request. A new request of the same kind replaces the earlier
     * callback, and nothing in this class clears it, so later replies of that command type reach
     * the last callback set.
     */
    private GetCarCallback getCarCallback;
    private RecordCallback recordCallback;

    private CodeCheckCallback codeCheckCallback;
    private AccreditCallback accreditCallback;
    private DetailCallback detailCallback;
    private VehicleListCallback vehicleListCallback;
    private VehicleControlCallback controlCallback;

    public BlueKeyRequester() {
        this.httpClient = new BluetoothKeyService(this);
    }

    /**
     * Returns false and sends nothing when callback is null. Otherwise it queries with an empty
     * ModelBase; replies with command type 1605 reach this callback.
     */
    public boolean fetchCarList(GetCarCallback callback){
        if(null == callback){
            return false;
        }
        ModelBase modelBase = new ModelBase();
        // The callback is stored before the request is sent, so a reply delivered during the call
        // still finds it.
        this.getCarCallback = callback;
        httpClient.queryBlueKeyCars(modelBase);
        return true;
    }

    /**
     * Replies with command type 1607 are routed to recordCallback through notifyRecord.
     */
    public boolean uploadAccreditLog(AccreditLog log,RecordCallback callback){
        if(null == callback){
            return false;
        }
        this.recordCallback = callback;
        httpClient.uploadAccreditLog(log);
        return true;
    }

    /**
     * Replies with command type 1609 are routed to codeCheckCallback through notifyCodeCheck.
     */
    public boolean checkBlueCode(BlueCodeCheck blueCodeCheck,CodeCheckCallback callback){
        if(null == callback){
            return false;
        }
        this.codeCheckCallback = callback;
        httpClient.checkBlueCode(blueCodeCheck);
        return true;
    }

    /**
     * Replies with command type 1606 are routed to accreditCallback through notifyAccredit.
     */
    public boolean requestAccredit(BlueKeyAccredit accredit,AccreditCallback callback){
        if(null == callback){
            return false;
        }
        this.accreditCallback = callback;
        httpClient.accreditBlueKey(accredit);
        return true;
    }

    /**
     * Shares controlCallback with command type 1610, which notifyVehicleControl reports.
     */
    public boolean returnCar(BlueKeyCarReturn carReturn,VehicleControlCallback callback){
        if(null == callback){
            return false;
        }
        this.controlCallback = callback;
        httpClient.returnBlueKeyCar(carReturn);
        return true;
    }

    /**
     * Stores the callback in detailCallback, which command type 1608 reports through
     * notifyDetails.
     */
    public boolean uploadOperationLog(OperationLog operationLog,DetailCallback callback){
        if(null == callback){
            return false;
        }
        this.detailCallback = callback;
        httpClient.uploadOperationLog(operationLog);
        return true;
    }

    /**
     * Sends the log only when a non-null callback is passed; the callback itself is not kept in
     * any field.
     */
    public boolean saveOperationLog(OperationLogSave operationLog,SaveLogCallback callback){
        if(null == callback){
            return false;
        }
        httpClient.saveOperationLog(operationLog);
        return true;
    }

    /**
     * Wraps tID in a vehicleLists payload via setTid. Replies with command type 1614 reach this
     * callback.
     */
    public boolean fetchVehicleList(String tID, VehicleListCallback callback){
        if(null == callback){
            return false;
        }
        this.vehicleListCallback = callback;
        vehicleLists vehicleLists = new vehicleLists();
        vehicleLists.setTid(tID);
        httpClient.fetchBlueKeyInfo(vehicleLists);
        return true;
    }

    /**
     * API 请求回调监听
     */
    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // Dispatch depends on getHead() being non-null. A command type matching no branch is
        // dropped without any callback.
        String code = responseInfo.getHead().getCmdType();
        if("1605".equals(code)){
            notifyGetCar(responseInfo,true,"成功");
        }else if("1614".equals(code)){
            notifyVehicleList(responseInfo,true,"成功");
        }else if("1610".equals(code)){
            notifyVehicleControl(responseInfo, true, "成功");
        }else if("1606".equals(code)){
            notifyAccredit(responseInfo, true, "成功");
        }else if("1608".equals(code)){
            notifyDetails(responseInfo, true, "成功");
        }else if("1607".equals(code)){
            notifyRecord(responseInfo, true, "成功");
        }else if("1609".equals(code)){
            notifyCodeCheck(responseInfo, true, "成功");
        }
    }

    /**
     * API 请求回调监听
     */
    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // Same routing as onSuccess, but the message handed on is the one from the response head.
        String code = responseInfo.getHead().getCmdType();
        if("1605".equals(code)){
            notifyGetCar(responseInfo,false,responseInfo.getHead().getMessage());
        }else if("1614".equals(code)){
            notifyVehicleList(responseInfo,false,responseInfo.getHead().getMessage());
        }else if("1610".equals(code)){
            notifyVehicleControl(responseInfo, false, responseInfo.getHead().getMessage());
        }else if("1606".equals(code)){
            notifyAccredit(responseInfo, false, responseInfo.getHead().getMessage());
        }else if("1608".equals(code)){
            notifyDetails(responseInfo, false, responseInfo.getHead().getMessage());
        }else if("1607".equals(code)){
            notifyRecord(responseInfo, false, responseInfo.getHead().getMessage());
        }else if("1609".equals(code)){
            notifyCodeCheck(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    /**
     * The raw ResponseInfo from onSuccess and onFailure reaches these typed parameters unchecked,
     * so the payload type is not verified here. Each notify method returns true on every path,
     * whether or not a callback is set.
     */
    public boolean notifyCodeCheck(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean success, String msg) {
        if (null != codeCheckCallback) {
            codeCheckCallback.onCodeCheck(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyAccredit(ResponseInfo<RequestAccredit> responseInfo, boolean success, String msg) {
        if (null != accreditCallback) {
            accreditCallback.onAccredit(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyVehicleControl(ResponseInfo<VehicleControl> responseInfo, boolean success, String msg) {
        if (null != controlCallback) {
            controlCallback.onVehicleControl(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyRecord(ResponseInfo<BlueKeyRecord> responseInfo, boolean success, String msg) {
        if (null != recordCallback) {
            recordCallback.onRecord(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyGetCar(ResponseInfo<BlueKeyGetCar> responseInfo, boolean success, String msg) {
        if (null != getCarCallback) {
            getCarCallback.onCarList(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyDetails(ResponseInfo<List<BlueKeyDetail>> responseInfo, boolean success, String msg) {
        if (null != detailCallback) {
            detailCallback.onDetails(responseInfo, success, msg);
        }
        return true;
    }

    public boolean notifyVehicleList(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean success, String msg) {
        if (null != vehicleListCallback) {
            vehicleListCallback.onVehicleList(responseInfo, success, msg);
        }
        return true;
    }

    /**
     * Every callback receives the raw response, whether the call succeeded, and the message text.
     */
    public interface GetCarCallback{
        void onCarList(ResponseInfo<BlueKeyGetCar> responseInfo, boolean success, String msg);
    }

    public interface RecordCallback{
        void onRecord(ResponseInfo<BlueKeyRecord> responseInfo, boolean success, String msg);
    }

    public interface CodeCheckCallback{
        void onCodeCheck(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean success, String msg);
    }

    public interface AccreditCallback{
        void onAccredit(ResponseInfo<RequestAccredit> responseInfo, boolean success, String msg);
    }

    public interface VehicleControlCallback{
        void onVehicleControl(ResponseInfo<VehicleControl> responseInfo, boolean success, String msg);
    }

    /**
     * Declares no methods, so no reply can be delivered through it.
     */
    public interface SaveLogCallback{
    }

    public interface DetailCallback{
        void onDetails(ResponseInfo<List<BlueKeyDetail>> responseInfo, boolean success, String msg);
    }

    public interface VehicleListCallback{
        void onVehicleList(ResponseInfo<BlueKeyGetInfo> responseInfo, boolean success, String msg);
    }
}
