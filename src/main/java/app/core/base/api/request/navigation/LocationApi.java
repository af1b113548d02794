package app.core.base.api.request.navigation;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.GetLocationApi;
import com.welravia.common.https.navigation.RequestGetLocation;
import com.welravia.common.model.Location;

/**
 * Asks for the car's current position (0515) and passes the reply to the caller's callback.
 */
public class LocationApi implements RequestManager.Callback {

    private GetLocationApi request;
    private LocationCallback callback;

    public LocationApi() {
        request = new GetLocationApi(this);
    }

    /**
     * The callback is kept in one field, so a later call before the reply makes both replies
     * reach the newer callback.
     */
    public void request(RequestGetLocation requestGetLocation, LocationCallback callback) {
        this.callback = callback;
        request.getLocation(requestGetLocation);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only replies to this request's command are handled
        if ("0515".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0515".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }

    public interface LocationCallback {
        void onResult(ResponseInfo<Location> response, boolean success, String message);
    }
}
