package app.core.base.api.nav.task;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.SendToCarApi;
import com.welravia.common.https.navigation.RequestSendToCar;

/**
 * Sends a destination to the car (0512) and passes the reply to the caller's callback.
 */
public class RouteApi implements RequestManager.Callback {

    private SendToCarApi request;
    private RouteCallback callback;

    public RouteApi() {
        request = new SendToCarApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void requestRoute(RequestSendToCar requestSendToCar, RouteCallback callback) {
        this.callback = callback;
        request.sendToCar(requestSendToCar);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0512".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0512".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface RouteCallback {
        void onResult(ResponseInfo response, boolean success, String message);
    }
}
