/*
 * Sends a 4S-shop query through GetFoursInfoApi, which reports back to this object, and forwards
 * only replies whose command type is 0514 to the stored callback.
 */
package app.car.base.api.navigation.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.GetFoursInfoApi;
import com.welravia.common.https.navigation.RequestGetFoursInfo;
import com.welravia.common.model.FoursInfo;

import java.util.List;

/**
 * Requests the 4S shops around a city (0514) and passes a response with its own code to the
 * caller's callback.
 */
public class FoursInfoRequester implements RequestManager.Callback {

    /**
     * Built in the constructor with this object as its listener, so every reply it receives comes
     * back through onSuccess or onFailure.
     */
    private GetFoursInfoApi request;
    private FoursInfoCallback callback;

    public FoursInfoRequester() {
        request = new GetFoursInfoApi(this);
    }

    /**
     * Returns false and sends nothing when callback is null.
     */
    public boolean submit(RequestGetFoursInfo requestGetFoursInfo, FoursInfoCallback callback) {
        if (callback == null) {
            return false;
        }

        // Stored before sending so the callback is in place when the reply is delivered; a second
        // submit before the first reply replaces it, and both replies then reach the newer
        // callback.
        this.callback = callback;
        request.getFoursInfo(requestGetFoursInfo);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0514".equals(responseInfo.getHead().getCmdType())) {
            // Success reports the fixed text "成功", not the server's header message; replies with
            // any other command type reach no callback.
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("0514".equals(response.getHead().getCmdType())) {
            callback.onResult(response, false, response.getHead().getMessage());
        }
    }

    public interface FoursInfoCallback {
        void onResult(ResponseInfo<List<FoursInfo>> response, boolean state, String message);
    }
}
