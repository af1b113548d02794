/*
 * Requests data usage and package information through FlowPackageInfoService, which reports to
 * this object, and passes only replies with command type 1412 to the stored callback.
 */
package app.core.base.module.flow.model;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.FlowPackageInfoService;
import com.welravia.common.https.flowmall.RequestGetPackageInfo;
import com.welravia.common.model.FlowBasePackageInfo;

/**
 * Requests the data usage and the packages in force (1412) and passes a response with its own
 * code to the caller's callback.
 */
public class FlowPackageModel implements RequestManager.Callback {

    private FlowPackageInfoService service;
    private PackageInfoCallback callback;

    public FlowPackageModel() {
        // Registers this object as the listener, so the service's replies come back through
        // onSuccess and onFailure.
        service = new FlowPackageInfoService(this);
    }

    /**
     * Returns false and sends nothing when callback is null.
     */
    public boolean getPackageInfo(RequestGetPackageInfo requestGetPackageInfo, PackageInfoCallback callback) {
        if (callback == null) {
            return false;
        }

        // Stored before the request is sent so it is set when the reply arrives; a second call
        // before that replaces it for both replies.
        this.callback = callback;
        service.fetchPackageInfo(requestGetPackageInfo);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("1412".equals(responseInfo.getHead().getCmdType())) {
            // Success reports the fixed text "成功" rather than the header message; replies with
            // another command type reach no callback.
            callback.onPackageInfoResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("1412".equals(response.getHead().getCmdType())) {
            callback.onPackageInfoResult(response, false, response.getHead().getMessage());
        }
    }

    public interface PackageInfoCallback {
        void onPackageInfoResult(ResponseInfo<FlowBasePackageInfo> responseInfo, boolean res, String message);
    }
}
