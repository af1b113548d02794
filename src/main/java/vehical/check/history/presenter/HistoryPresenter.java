/*
 * Asks for vehicle check history through a requester that reports back to this presenter through
 * onSuccess and onFailure. Only responses whose header command type is "0603" reach the stored
 * callback, with a flag and a description. Each loadHistory call replaces the callback, so results
 * go to the most recent caller.
 */
package vehical.check.history.presenter;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.vehicalcheck.RequestVehicalCheckHistory;
import com.welravia.common.https.vehicalcheck.VehicalCheckHistoryRequester;
import com.welravia.common.model.VehicalCheckHistory;

import java.util.List;

/**
 * 验证历史表
 *
 */
public class HistoryPresenter implements RequestManager.Callback {

    private VehicalCheckHistoryRequester requester = new VehicalCheckHistoryRequester(this);
    private HistoryCallback callback;

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // Responses with any other command type are ignored here.
        if ("0603".equals(responseInfo.getHeader().getCmdType())) {
            callback.onHistoryResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0603".equals(responseInfo.getHeader().getCmdType())) {
            callback.onHistoryResult(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }

    /**
     * Returns false and sends no request when callback is null; otherwise it stores the callback
     * before requesting, so a response cannot arrive before there is somewhere to deliver it.
     */
    public boolean loadHistory(RequestVehicalCheckHistory vehicalCheckHistory, HistoryCallback callback) {
        if (callback == null) {
            return false;
        }
        this.callback = callback;
        requester.requestVehicalCheckHistory(vehicalCheckHistory);
        return true;
    }

    public interface HistoryCallback {
        void onHistoryResult(ResponseInfo<List<List<VehicalCheckHistory>>> responseInfo, boolean isSuccess, String desc);
    }
}
