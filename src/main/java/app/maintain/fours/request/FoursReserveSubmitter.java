/*
 * Submits a new store reservation and reports the outcome through a callback supplied with it. An
 * API object created in the constructor, with this submitter as its listener, sends the request.
 * Replies come back through onSuccess and onFailure, which pass on only those with command type
 * 0605, marking success with a fixed message or failure with the message from the reply header.
 */
package app.maintain.fours.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.AddFoursReserveApi;
import com.welravia.common.https.maintain.RequestAddFoursReserve;

public class FoursReserveSubmitter implements RequestManager.Callback {

    private AddFoursReserveApi request;
    private AddReserveCallback callback;

    public FoursReserveSubmitter() {
        request = new AddFoursReserveApi(this);
    }

    /**
     * Refuses a null callback by returning false and sending nothing. Each accepted call replaces
     * the stored callback, and only that callback hears any later reply.
     */
    public boolean submit(RequestAddFoursReserve requestAddFoursReserve, AddReserveCallback callback) {
        if (callback == null) {
            return false;
        }

        this.callback = callback;
        request.addFoursReserve(requestAddFoursReserve);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only responses carrying this request's business code are handled
        if ("0605".equals(responseInfo.getHeader().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        // Replies with any other command type are ignored here as well, so the callback gets no
        // report for them.
        if ("0605".equals(response.getHeader().getCmdType())) {
            callback.onResult(response, false, response.getHeader().getMessage());
        }
    }

    public interface AddReserveCallback {

        void onResult(ResponseInfo response, boolean success, String message);
    }
}
