package app.core.base.api.request.navigation;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.AddElecfenceApi;
import com.welravia.common.https.navigation.RequestAddElecfence;
import com.welravia.common.model.AddElecfence;

/**
 * Saves an electronic fence (0504) and passes the reply to the caller's callback.
 */
public class FenceAddApi implements RequestManager.Callback {

    private AddElecfenceApi request;
    private FenceAddCallback callback;

    public FenceAddApi() {
        request = new AddElecfenceApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void request(RequestAddElecfence requestAddElecfence, FenceAddCallback callback) {
        this.callback = callback;
        request.addElecfence(requestAddElecfence);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0504".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0504".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface FenceAddCallback {
        void onResult(ResponseInfo<AddElecfence> response, boolean success, String message);
    }
}
