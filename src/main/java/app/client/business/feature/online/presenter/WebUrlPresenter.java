package app.client.business.feature.online.presenter;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.H5UrlApi;
import com.welravia.common.https.personal.baseinfo.RequestGetUrl;
import com.welravia.common.model.WebUrl;

import java.util.List;

/**
 * Fetches the web page addresses of a kind (online service, leaving a message, sharing the app)
 * and hands them to the callback of the latest request.
 */
public class WebUrlPresenter implements RequestManager.Callback {

    private H5UrlApi api = new H5UrlApi(this);
    private WebUrlCallback callback;

    /**
     * Returns false without querying if cb is null.
     */
    public boolean getUrl(RequestGetUrl request, WebUrlCallback cb) {
        if (cb == null)
            return false;
        callback = cb;
        api.queryH5Url(request);
        return true;
    }

    public interface WebUrlCallback {
        void onGetUrl(ResponseInfo<List<WebUrl>> info, boolean isOk, String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1220".equals(tag)) {
            callback.onGetUrl(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1220".equals(tag)) {
            callback.onGetUrl(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }
}
