/*
 * Queries the user's messages through OnlineMsgApi, which calls back into this object, and passes
 * only replies whose header tag is 1222 to the stored callback.
 */
package app.client.business.feature.online.presenter;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.OnlineMsgApi;
import com.welravia.common.https.personal.baseinfo.RequestGetMyOnlineMsg;
import com.welravia.common.model.MyOnlineMsg;

import java.util.List;

/**
 * Fetches the messages the user left for the service about one car and hands them to the
 * callback of the latest request.
 */
public class OnlineMessagePresenter implements RequestManager.Callback {

    /**
     * Created with this object as its listener when the presenter is built, so replies land in
     * onSuccess and onFailure.
     */
    private OnlineMsgApi api = new OnlineMsgApi(this);
    private OnlineMessageCallback callback;

    /**
     * Returns false without querying if cb is null.
     */
    public boolean getMyOnlineMsg(RequestGetMyOnlineMsg request, OnlineMessageCallback cb) {
        if (cb == null)
            return false;
        // Saved before the query is sent so it is set when the reply comes; a second call before
        // then sends both replies to the newer callback.
        callback = cb;
        api.queryOnlineMsg(request);
        return true;
    }

    public interface OnlineMessageCallback {
        void onGetMyOnlineMsg(ResponseInfo<List<MyOnlineMsg>> info, boolean isOk, String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1222".equals(tag)) {
            // On success the fixed text "成功" is sent instead of the header message; replies with
            // any other tag reach no callback.
            callback.onGetMyOnlineMsg(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1222".equals(tag)) {
            callback.onGetMyOnlineMsg(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }
}
