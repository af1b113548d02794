/*
 * Sends an unbind-car request through UnBindCarApi and hands the result to one UnbindCarCallback.
 * Replies come back to this object, and only those with header tag "1219" are passed on. Other
 * tags are ignored.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.carinfo.RequestUnBindCar;
import com.welravia.common.https.personal.carinfo.UnBindCarApi;

public class UnbindCarRequester implements RequestManager.Callback {

    private UnBindCarApi api = new UnBindCarApi(this);
    private UnbindCarCallback callback;

    /**
     * Returns false and sends nothing for a null cb. Otherwise the callback is saved first, so a
     * reply arriving later can reach it.
     */
    public boolean submit(RequestUnBindCar unBindCar,UnbindCarCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.unBindCar(unBindCar);

        return true;
    }

    public interface UnbindCarCallback{
        void onUnbindCarResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1219".equals(tag)) {
            callback.onUnbindCarResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1219".equals(tag)) {
            // Failure always reports a fixed text, not the server message.
            callback.onUnbindCarResult(responseInfo,false, "失败");
        }
    }
}
