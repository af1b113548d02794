package app.core.base.api.request.navigation;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.UpdateElecfenceStateApi;
import com.welravia.common.https.navigation.RequestUpdateElecfenceState;

/**
 * Switches the electronic fence on or off (0516) and passes the reply to the caller's callback.
 */
public class FenceStateApi implements RequestManager.Callback {

    private UpdateElecfenceStateApi request;
    private FenceStateCallback callback;

    public FenceStateApi() {
        request = new UpdateElecfenceStateApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void request(RequestUpdateElecfenceState requestUpdateElecfenceState, FenceStateCallback callback) {
        this.callback = callback;
        request.updateElecfenceState(requestUpdateElecfenceState);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0516".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0516".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface FenceStateCallback {
        void onResult(ResponseInfo response, boolean success, String message);
    }
}
