/*
 * Fetches data-plan order pages through FlowOrderListService and routes replies with command type
 * 1404 to one of two callbacks. Which callback receives a reply is fixed by the type given to the
 * constructor, not by whether loadFirstPage or loadNextPage sent the request. Callers therefore
 * pair a loader of type "0" with loadFirstPage and any other type with loadNextPage, because the
 * other callback field is never filled.
 */
package app.client.business.module.flow.presenter;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.FlowOrderListService;
import com.welravia.common.https.flowmall.RequestFetchFlowOrderList;
import com.welravia.common.model.FlowOrderInfo;

import java.util.List;

/**
 * Loads one page of the car's data-plan orders (1404). A loader of type "0" reports to its
 * RefreshCallback (first page), any other type to its LoadMoreCallback (next pages).
 */
public class OrderLoader implements RequestManager.Callback {

    private FlowOrderListService service = new FlowOrderListService(this);
    /**
     * Compared with "0" in report; a null type takes the load-more branch, because
     * "0".equals(null) is false.
     */
    private String type;
    private RefreshCallback refreshCallback;
    private LoadMoreCallback loadMoreCallback;

    public OrderLoader(String type) {
        this.type = type;
    }

    /**
     * Returns false and sends nothing when callback is null.
     */
    public boolean loadFirstPage(RequestFetchFlowOrderList request, RefreshCallback callback) {
        if (callback == null) {
            return false;
        }

        this.refreshCallback = callback;
        service.fetchFlowOrders(request);
        return true;
    }

    /**
     * Returns false and sends nothing when callback is null.
     */
    public boolean loadNextPage(RequestFetchFlowOrderList request, LoadMoreCallback callback) {
        if (callback == null) {
            return false;
        }

        // Both load methods send through the same service, so replies cannot be told apart here;
        // the only difference is which callback field they fill.
        this.loadMoreCallback = callback;
        service.fetchFlowOrders(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        if ("1404".equals(response.getHead().getCmdType())) {
            report(response, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1404".equals(response.getHead().getCmdType())) {
            report(response, false, response.getHead().getMessage());
        }
    }

    private void report(ResponseInfo response, boolean state, String msg) {
        // Example: new OrderLoader("1") followed by loadNextPage delivers to
        // onOrderListLoadedMore, with "成功" on success or the server's header message on failure.
        if ("0".equals(type)) {
            refreshCallback.onOrderListLoaded(response, state, msg);
        } else {
            loadMoreCallback.onOrderListLoadedMore(response, state, msg);
        }
    }

    public interface RefreshCallback {
        void onOrderListLoaded(ResponseInfo<List<FlowOrderInfo>> response, boolean state, String msg);
    }

    public interface LoadMoreCallback {
        void onOrderListLoadedMore(ResponseInfo<List<FlowOrderInfo>> response, boolean state, String msg);
    }
}
