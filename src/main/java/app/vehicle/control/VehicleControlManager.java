/*
 * Wraps a VehicleControlApi built with this manager as its callback and offers five requests:
 * real-time vehicle data, a control command, a message result, a wake-up and a vehicle state
 * query. Each request method stores its own listener field and then sends. onSuccess and onFailure
 * dispatch on the response command type ("0601", "1602", "0209", "1601", "0604") to the matching
 * notify method, which calls that listener only if it is set. Each kind holds one listener, so
 * overlapping requests of the same kind report to the most recent caller. Real-time data responses
 * are stored through SpUtils per tid so that a later failed fetch can still report them.
 */
package app.vehicle.control;

import android.text.TextUtils;

import com.welravia.common.https.RemoteControl.RequestVehicleState;
import com.welravia.common.https.RemoteControl.VehicleControlApi;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CarInfo;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.MsgInfo;
import com.welravia.common.model.RequestBodyGetCarInfo;
import com.welravia.common.model.RequestBodyGetVehicleControl;
import com.welravia.common.model.RequestControlAwakenControl;
import com.welravia.common.model.RequestMsgResult;
import com.welravia.common.model.VehicleControl;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.SpUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 远程控制
 */
public class VehicleControlManager implements RequestManager.Callback {

    private VehicleControlApi remoteControl;

    public VehicleControlManager() {
        remoteControl = new VehicleControlApi(this);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        final String methodId = responseInfo.getHeader().getCmdType();
        if ("0601".equals(methodId)) {
            //获取车辆实时数据
            SpUtils.putString(methodId + "_" + ((RequestBodyGetCarInfo) requestInfo.getBody()).getTid(), JsonUtil.toJson(responseInfo));
            notifyCarInfo(responseInfo, true, "成功");
        } else if ("1602".equals(methodId)) {
            //向车端发出指令
            notifyControlResult(responseInfo, true, "成功");
        } else if ("0209".equals(methodId)) {
            //0209 获得消息结果
            notifyMsgResult(responseInfo, true, "成功");
        } else if ("1601".equals(methodId)) {
            //唤醒车辆
            notifyAwakenResult(responseInfo, true, "成功");
        } else if ("0604".equals(methodId)) {
            notifyVehicleState(responseInfo, true, "成功");
        }

    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        final String methodId = responseInfo.getHeader().getCmdType();
        if ("0601".equals(methodId)) {//获取车辆实时数据
            // If a stored response exists for the same tid, it is parsed back into
            // ResponseInfo<CarInfo> and reported with success true and "成功", just like a live
            // result; only when nothing is stored does the failure and its header message reach
            // the caller.
            String json = SpUtils.getString(methodId + "_" + ((RequestBodyGetCarInfo) requestInfo.getBody()).getTid(), null);
            if (TextUtils.isEmpty(json)) {
                notifyCarInfo(responseInfo, false, responseInfo.getHeader().getMessage());
            } else {
                ResponseInfo<CarInfo> object = (ResponseInfo<CarInfo>) JsonUtil.fromJson2(json, new TypeToken<ResponseInfo<CarInfo>>() {
                }.getType());
                notifyCarInfo(object, true, "成功");
            }
        } else if ("1602".equals(methodId)) {//向车端发出指令
            notifyControlResult(responseInfo, false, responseInfo.getHeader().getMessage());
        } else if ("0209".equals(methodId)) {//0209 获得消息结果
            notifyMsgResult(responseInfo, false, responseInfo.getHeader().getMessage());
        } else if ("1601".equals(methodId)) {//唤醒车辆
            notifyAwakenResult(responseInfo, false, responseInfo.getHeader().getMessage());
        } else if ("0604".equals(methodId)) {
            notifyVehicleState(responseInfo, false, responseInfo.getHeader().getMessage());
        }

    }

    private ControlCallback controlCallback;

    /**
     * Like the other request methods, this returns false and sends nothing for a null callback;
     * true only means the command was handed to the API.
     */
    public boolean requestVehicleControl(RequestBodyGetVehicleControl requestInfo, ControlCallback callback) {
        if (null == callback) {
            return false;
        }
        this.controlCallback = callback;
        remoteControl.sendControl(requestInfo);
        return true;
    }

    /**
     * The notify methods always return true, whether or not a listener is set.
     */
    public boolean notifyControlResult(ResponseInfo<VehicleControl> result, boolean success, String errorMsg) {
        if (null != controlCallback) {
            controlCallback.onControlResult(result, success, errorMsg);
        }

        return true;
    }

    public interface ControlCallback {
        void onControlResult(ResponseInfo<VehicleControl> result, boolean success, String errorMsg);
    }

    private MsgCallback msgCallback;

    public boolean requestMsg(RequestMsgResult requestInfo, MsgCallback callback) {
        if (null == callback) {
            return false;
        }
        this.msgCallback = callback;
        remoteControl.getMsgResult(requestInfo);
        return true;
    }

    public boolean notifyMsgResult(ResponseInfo<MsgInfo> result, boolean success, String errorMsg) {
        if (null != msgCallback) {
            msgCallback.onMsgResult(result, success, errorMsg);
        }

        return true;
    }


    public interface MsgCallback {
        void onMsgResult(ResponseInfo<MsgInfo> result, boolean success, String errorMsg);
    }

    private CarInfoCallback carInfoCallback;

    /**
     * str is the tid and is wrapped in a RequestBodyGetCarInfo; the same tid later forms the cache
     * key in onSuccess and onFailure.
     */
    public boolean requestCarInfo(String str, CarInfoCallback callback) {
        if (null == callback) {
            return false;
        }
        this.carInfoCallback = callback;
        RequestBodyGetCarInfo info = new RequestBodyGetCarInfo();
        info.setTid(str);
        remoteControl.getVehicleRealData(info);
        return true;
    }

    public boolean notifyCarInfo(ResponseInfo<CarInfo> result, boolean success, String errorMsg) {
        if (null != carInfoCallback) {
            carInfoCallback.onCarInfo(result, success, errorMsg);
        }

        return true;
    }

    public interface CarInfoCallback {
        void onCarInfo(ResponseInfo<CarInfo> result, boolean success, String errorMsg);
    }

    private AwakenCallback awakenCallback;

    public boolean requestAwaken(String tid, AwakenCallback callback) {
        if (callback == null) {
            return false;
        }
        this.awakenCallback = callback;
        RequestControlAwakenControl awakenControl = new RequestControlAwakenControl();
        awakenControl.setTid(tid);
        remoteControl.awakenVehicle(awakenControl);
        return true;
    }

    public boolean notifyAwakenResult(ResponseInfo<ModelBase> result, boolean success, String errorMsg) {
        if (null != awakenCallback) {
            awakenCallback.onAwakenResult(result, success, errorMsg);
        }
        return true;
    }

    public interface AwakenCallback {
        void onAwakenResult(ResponseInfo<ModelBase> result, boolean success, String errorMsg);
    }

    private VehicleStateCallback vehicleStateCallback;

    /**
     * 车辆状态查询
     */
    public boolean requestVehicleState(String tid, VehicleStateCallback callback) {
        if (callback == null) {
            return false;
        }
        this.vehicleStateCallback = callback;
        // The state query reuses the RequestControlAwakenControl body type, carrying only the tid,
        // just as requestAwaken does.
        RequestControlAwakenControl awakenControl = new RequestControlAwakenControl();
        awakenControl.setTid(tid);
        remoteControl.getVehicleState(awakenControl);
        return true;
    }

    public boolean notifyVehicleState(ResponseInfo<RequestVehicleState> result, boolean success, String errorMsg) {
        if (null != vehicleStateCallback) {
            vehicleStateCallback.onVehicleState(result, success, errorMsg);
        }
        return true;
    }

    public interface VehicleStateCallback {
        void onVehicleState(ResponseInfo<RequestVehicleState> result, boolean success, String errorMsg);
    }


}
