package app.core.base.api.nav.task;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.DelUserPoiApi;
import com.welravia.common.https.navigation.RequestDelUserPoi;

/**
 * Removes a saved place (0509) and passes the reply to the caller's callback.
 */
public class DeletePoiTask implements RequestManager.Callback {

    private DelUserPoiApi request;
    private DeletePoiCallback callback;

    public DeletePoiTask() {
        request = new DelUserPoiApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void execute(RequestDelUserPoi requestDelUserPoi, DeletePoiCallback callback) {
        this.callback = callback;
        request.delUserPoi(requestDelUserPoi);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0509".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0509".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface DeletePoiCallback {
        void onResult(ResponseInfo response, boolean success, String message);
    }
}
