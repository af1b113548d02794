/*
 * Sends a reservation-detail request and reports its outcome to one callback supplied by the
 * caller. submit stores the callback and fires the request through an API object built in the
 * constructor, with this requester as its listener. The listener methods pass on only replies
 * whose command type is 0608, flagging success with a fixed message or failure with the message
 * from the reply header.
 */
package app.maintain.fours.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.FoursReserveDetailApi;
import com.welravia.common.https.maintain.RequestFoursReserveDetail;
import com.welravia.common.model.FoursReserveDetail;

public class FoursReserveDetailRequester implements RequestManager.Callback {

    /**
     * Created once per requester, so every submit reuses the same object and its listener binding.
     */
    private FoursReserveDetailApi request;
    private ReserveDetailCallback callback;

    public FoursReserveDetailRequester() {
        request = new FoursReserveDetailApi(this);
    }

    /**
     * Returns false and sends nothing when callback is null. Otherwise the new callback replaces
     * any earlier one, so a reply is delivered to whichever callback was stored last.
     */
    public boolean submit(RequestFoursReserveDetail requestFoursReserveDetail, ReserveDetailCallback callback) {
        if (callback == null) {
            return false;
        }

        this.callback = callback;
        request.getFoursReserveDetail(requestFoursReserveDetail);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only responses carrying this request's business code are handled
        if ("0608".equals(responseInfo.getHeader().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("0608".equals(response.getHeader().getCmdType())) {
            callback.onResult(response, false, response.getHeader().getMessage());
        }
    }

    /**
     * Receives the reply, a success flag and a message to show.
     */
    public interface ReserveDetailCallback {
        void onResult(ResponseInfo<FoursReserveDetail> response, boolean success, String message);
    }
}
