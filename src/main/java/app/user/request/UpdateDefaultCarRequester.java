/*
 * Sends a change of default car through UpdateDefaultCarApi and reports the result to one
 * UpdateDefaultCarCallback. Replies reach this object through onSuccess or onFailure. Only those
 * whose header tag is "1216" are relayed, so a reply for any other tag produces no callback.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.carinfo.RequestUpdateDefaultCar;
import com.welravia.common.https.personal.carinfo.UpdateDefaultCarApi;

public class UpdateDefaultCarRequester implements RequestManager.Callback {

    private UpdateDefaultCarApi api = new UpdateDefaultCarApi(this);
    private UpdateDefaultCarCallback callback;

    /**
     * Returns false without sending when cb is null. Otherwise the callback is stored before the
     * request, replacing any previous one.
     */
    public boolean submit(RequestUpdateDefaultCar updateDefaultCar,UpdateDefaultCarCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.updateDefaultCar(updateDefaultCar);
        return true;
    }

    public interface UpdateDefaultCarCallback{
        void onUpdateDefaultCarResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1216".equals(tag)) {
            callback.onUpdateDefaultCarResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1216".equals(tag)) {
            // Failure passes a fixed text rather than the server's header message.
            callback.onUpdateDefaultCarResult(responseInfo,false, "失败");
        }
    }
}
