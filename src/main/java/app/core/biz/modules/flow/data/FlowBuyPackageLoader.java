package app.core.biz.modules.flow.data;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.FlowBuyPackageService;
import com.welravia.common.https.flowmall.RequestFetchFlowBuyPackageList;
import com.welravia.common.model.FlowBuyPackageInfo;

import java.util.List;

/**
 * Loads one page of the packages on sale (1401). A loader of type "0" reports to its
 * RefreshCallback (first page), any other type to its LoadMoreCallback (next pages).
 */
public class FlowBuyPackageLoader implements RequestManager.Callback {

    private FlowBuyPackageService service = new FlowBuyPackageService(this);
    private String type;
    private RefreshCallback refreshCallback;
    private LoadMoreCallback loadMoreCallback;

    public FlowBuyPackageLoader(String type) {
        this.type = type;
    }

    /**
     * Loads the first page; returns false and sends nothing when callback is null.
     */
    public boolean load(RequestFetchFlowBuyPackageList request, RefreshCallback callback) {
        if (callback == null) {
            return false;
        }

        this.refreshCallback = callback;
        service.fetchFlowBuyPackages(request);
        return true;
    }

    /**
     * Loads a further page; returns false and sends nothing when callback is null.
     */
    public boolean load(RequestFetchFlowBuyPackageList request, LoadMoreCallback callback) {
        if (callback == null) {
            return false;
        }

        this.loadMoreCallback = callback;
        service.fetchFlowBuyPackages(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        if ("1401".equals(response.getHead().getCmdType())) {
            report(response, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1401".equals(response.getHead().getCmdType())) {
            report(response, false, response.getHead().getMessage());
        }
    }

    private void report(ResponseInfo response, boolean success, String message) {
        if ("0".equals(type)) {
            refreshCallback.onRefreshResult(response, success, message);
        } else {
            loadMoreCallback.onLoadMoreResult(response, success, message);
        }
    }

    public interface RefreshCallback {
        void onRefreshResult(ResponseInfo<List<FlowBuyPackageInfo>> responseInfo, boolean success, String errorMsg);
    }

    public interface LoadMoreCallback {
        void onLoadMoreResult(ResponseInfo<List<FlowBuyPackageInfo>> responseInfo, boolean success, String errorMsg);
    }
}
