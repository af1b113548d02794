package app.common.base.api.navigation.client;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.GetFoursInfoApi;
import com.welravia.common.https.navigation.RequestGetFoursInfo;
import com.welravia.common.model.FoursInfo;

import java.util.List;

/**
 * Fetches the 4S shops of a city (0514) and passes the reply to the caller's callback.
 */
public class FoursApi implements RequestManager.Callback {

    private GetFoursInfoApi request;
    private FoursCallback callback;

    public FoursApi() {
        request = new GetFoursInfoApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void request(RequestGetFoursInfo requestGetFoursInfo, FoursCallback callback) {
        this.callback = callback;
        request.getFoursInfo(requestGetFoursInfo);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0514".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0514".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface FoursCallback {
        void onResult(ResponseInfo<List<FoursInfo>> response, boolean success, String message);
    }
}
