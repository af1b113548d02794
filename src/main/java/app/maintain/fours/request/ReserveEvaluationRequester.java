/*
 * Submits an evaluation of a reservation and passes the result to the caller's callback.
 * Construction binds an API object to this requester as its listener; submit keeps the callback
 * and sends the request. After that, onSuccess and onFailure forward only the replies whose
 * command type is 0607, with a fixed success message or with the failure message read from the
 * reply header.
 */
package app.maintain.fours.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.ReserveEvaluationApi;
import com.welravia.common.https.maintain.RequestReserveEvaluation;

public class ReserveEvaluationRequester implements RequestManager.Callback {

    private ReserveEvaluationApi request;
    private ReserveEvaluationCallback callback;

    public ReserveEvaluationRequester() {
        request = new ReserveEvaluationApi(this);
    }

    /**
     * Returns false and sends nothing when no callback is given. A single field holds the
     * callback, so a second submit sends every later reply to the new callback.
     */
    public boolean submit(RequestReserveEvaluation requestReserveEvaluation, ReserveEvaluationCallback callback) {
        if (callback == null) {
            return false;
        }

        this.callback = callback;
        request.submitReserveEvaluation(requestReserveEvaluation);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only responses carrying this request's business code are handled
        if ("0607".equals(responseInfo.getHeader().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("0607".equals(response.getHeader().getCmdType())) {
            callback.onResult(response, false, response.getHeader().getMessage());
        }
    }

    /**
     * Gets the reply together with the success flag and the message text.
     */
    public interface ReserveEvaluationCallback {
        void onResult(ResponseInfo response, boolean success, String message);
    }

}
