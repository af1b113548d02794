package app.core.base.api.nav.task;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.AddUserPoiApi;
import com.welravia.common.https.navigation.RequestAddUserPoi;
import com.welravia.common.model.AddUserPoi;

/**
 * Saves a place as a favourite, home or company (0508) and passes the reply to the caller's callback.
 */
public class AddPoiTask implements RequestManager.Callback {

    private AddUserPoiApi request;
    private AddPoiCallback callback;

    public AddPoiTask() {
        request = new AddUserPoiApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void execute(RequestAddUserPoi requestAddUserPoi, AddPoiCallback callback) {
        this.callback = callback;
        request.addUserPoi(requestAddUserPoi);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0508".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0508".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface AddPoiCallback {
        void onResult(ResponseInfo<AddUserPoi> response, boolean success, String message);
    }
}
