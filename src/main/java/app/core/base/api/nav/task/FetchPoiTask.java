package app.core.base.api.nav.task;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.FetchUserPoiApi;
import com.welravia.common.https.navigation.RequestFetchUserPoi;
import com.welravia.common.model.UserPoi;

import java.util.List;

/**
 * Fetches the user's saved places (0510) and passes the reply to the caller's callback.
 */
public class FetchPoiTask implements RequestManager.Callback {

    private FetchUserPoiApi request;
    private FetchPoiCallback callback;

    public FetchPoiTask() {
        request = new FetchUserPoiApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void execute(RequestFetchUserPoi requestFetchUserPoi, FetchPoiCallback callback) {
        this.callback = callback;
        request.fetchUserPoi(requestFetchUserPoi);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0510".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0510".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface FetchPoiCallback {
        void onResult(ResponseInfo<List<UserPoi>> response, boolean success, String message);
    }
}
