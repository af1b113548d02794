/*
 * Sends a plate-number update through UpdateCarNumberApi and reports to one UpdateCarNumCallback.
 * The api is built with this object as its callback. onSuccess and onFailure forward only
 * responses tagged "1214" and silently drop the rest.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.carinfo.RequestUpdateCarNum;
import com.welravia.common.https.personal.carinfo.UpdateCarNumberApi;

public class UpdateCarNumRequester implements RequestManager.Callback {

    private UpdateCarNumberApi api = new UpdateCarNumberApi(this);
    private UpdateCarNumCallback callback;

    /**
     * A null cb returns false before any request. Each accepted submit overwrites the stored
     * callback, so the latest caller receives the reply.
     */
    public boolean submit(RequestUpdateCarNum updateCarNum,UpdateCarNumCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.updateCarNumber(updateCarNum);

        return true;
    }

    public interface UpdateCarNumCallback{
        void onUpdateCarNumResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1214".equals(tag)) {
            callback.onUpdateCarNumResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1214".equals(tag)) {
            // On failure a fixed text is passed; the header message is not.
            callback.onUpdateCarNumResult(responseInfo,false, "失败");
        }
    }
}
