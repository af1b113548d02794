package app.core.base.api.request.navigation;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.FetchElecfencesApi;
import com.welravia.common.https.navigation.RequestFetchElecfences;
import com.welravia.common.model.ElecFences;

import java.util.List;

/**
 * Fetches the car's electronic fences (0503) and passes the reply to the caller's callback.
 */
public class FenceFetchApi implements RequestManager.Callback {

    private FetchElecfencesApi request;
    private FenceFetchCallback callback;

    public FenceFetchApi() {
        request = new FetchElecfencesApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void request(RequestFetchElecfences requestFetchElecfences, FenceFetchCallback callback) {
        this.callback = callback;
        request.fetchElecfences(requestFetchElecfences);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0503".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0503".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface FenceFetchCallback {
        void onResult(ResponseInfo<List<ElecFences>> response, boolean success, String message);
    }
}
