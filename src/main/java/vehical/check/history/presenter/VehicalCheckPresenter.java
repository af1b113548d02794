/*
 * Sends a vehicle check through a requester that calls back into this presenter. Only responses
 * whose header command type is "0602" are forwarded to the stored callback, as success with "成功"
 * or as failure with the header message. Each submitCheck call replaces the callback, so only the
 * latest caller is told the result.
 */
package vehical.check.history.presenter;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.vehicalcheck.RequestVehicalCheck;
import com.welravia.common.https.vehicalcheck.VehicalCheckRequester;
import com.welravia.common.model.VehicalCheckHistory;

import java.util.List;

public class VehicalCheckPresenter implements RequestManager.Callback {

    private VehicalCheckRequester requester = new VehicalCheckRequester(this);
    private CheckCallback callback;


    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // Responses with any other command type are dropped without a callback.
        if ("0602".equals(responseInfo.getHeader().getCmdType())) {
            callback.onCheckResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0602".equals(responseInfo.getHeader().getCmdType())) {
            callback.onCheckResult(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }


    /**
     * A null callback returns false before any request is sent.
     */
    public boolean submitCheck(RequestVehicalCheck vehicalCheck, CheckCallback callback) {
        if (callback == null) {
            return false;
        }
        this.callback = callback;
        requester.requestVehicalCheck(vehicalCheck);
        return true;
    }

    public interface CheckCallback {
        void onCheckResult(ResponseInfo<List<VehicalCheckHistory>> responseInfo, boolean isSuccess, String desc);
    }

}
