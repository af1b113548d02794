/*
 * Sends a drive-data-count query through a DalreRenService that is built with this manager as its
 * RequestManager.Callback, and reports the answer to the caller's DriveDataCallback.
 * requestDriveData stores the callback before it sends. onSuccess and onFailure forward only
 * responses whose command type is "1510": success comes with "成功", failure with the header
 * message. Only one callback is held, so a later request replaces the earlier listener.
 */
package app.dalreren;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.dalreren.DalreRenService;
import com.welravia.common.https.dalreren.RequestGetDriveDataCount;
import com.welravia.common.model.DriveDataCount;

/**
 * 驾驶评分
 */
public class DalreRenManager implements RequestManager.Callback {

    private DalreRenService dalreRenRequester;

    public DalreRenManager() {
        dalreRenRequester = new DalreRenService(this);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        final String methodId = responseInfo.getHeader().getCmdType();
        if ("1510".equals(methodId)) {//查询驾驶数据次数
            callback.onDriveDataCount(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        final String methodId = responseInfo.getHeader().getCmdType();
        if ("1510".equals(methodId)) {//查询驾驶数据次数
            callback.onDriveDataCount(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }

    private DriveDataCallback callback;

    /**
     * Returns false and sends nothing when callback is null; true only means the query was handed
     * to the service, not that it succeeded.
     */
    public boolean requestDriveData(RequestGetDriveDataCount info, DriveDataCallback callback) {
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        dalreRenRequester.queryDriveDataCount(info);
        return true;
    }

    public interface DriveDataCallback {
        void onDriveDataCount(ResponseInfo<DriveDataCount> result, boolean success, String errorMsg);
    }
}
