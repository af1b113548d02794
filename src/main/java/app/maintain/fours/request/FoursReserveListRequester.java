/*
 * Requests the list of store reservations and hands the result to a callback given with the
 * request. The constructor builds the API object with this requester as its listener, and submit
 * records the callback and sends the request. The two listener methods forward only replies with
 * command type 0606, either as success with a fixed message or as failure carrying the message
 * from the reply header.
 */
package app.maintain.fours.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.FoursReserveListApi;
import com.welravia.common.https.maintain.RequestGetFoursReserveList;
import com.welravia.common.model.FoursReserveInfo;

import java.util.List;

public class FoursReserveListRequester implements RequestManager.Callback {

    private FoursReserveListApi request;
    private ReserveListCallback callback;

    public FoursReserveListRequester() {
        request = new FoursReserveListApi(this);
    }

    /**
     * A null callback makes this return false without sending anything. A non-null one overwrites
     * the stored callback, so only the most recent caller receives replies.
     */
    public boolean submit(RequestGetFoursReserveList requestGetFoursReserveList, ReserveListCallback callback) {
        if (callback == null) {
            return false;
        }

        this.callback = callback;
        request.getFoursReserveList(requestGetFoursReserveList);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // only responses carrying this request's business code are handled
        if ("0606".equals(responseInfo.getHeader().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("0606".equals(response.getHeader().getCmdType())) {
            callback.onResult(response, false, response.getHeader().getMessage());
        }
    }

    /**
     * Declares the reply as a list of reservations, matching what the list request returns.
     */
    public interface ReserveListCallback {
        void onResult(ResponseInfo<List<FoursReserveInfo>> response, boolean success, String message);
    }
}
