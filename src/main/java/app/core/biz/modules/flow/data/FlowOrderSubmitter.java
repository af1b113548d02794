package app.core.biz.modules.flow.data;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.FlowCommodityOrderService;
import com.welravia.common.https.flowmall.RequestFlowCommodityOrder;
import com.welravia.common.model.CommodifyOrderInfo;

/**
 * Places an order for a package, or asks again to pay an unpaid one (1403), and passes a response
 * with its own code to the caller's callback. The reply holds the order number and the WeChat Pay
 * parameters.
 */
public class FlowOrderSubmitter implements RequestManager.Callback {

    private FlowCommodityOrderService service;
    private CommodityOrderCallback callback;

    public FlowOrderSubmitter() {
        service = new FlowCommodityOrderService(this);
    }

    /**
     * Returns false and sends nothing when callback is null.
     */
    public boolean submit(RequestFlowCommodityOrder request, CommodityOrderCallback callback) {
        if (callback == null) {
            return false;
        }

        this.callback = callback;
        service.submitFlowCommodityOrder(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("1403".equals(responseInfo.getHead().getCmdType())) {
            callback.onOrderResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo response) {
        if ("1403".equals(response.getHead().getCmdType())) {
            callback.onOrderResult(response, false, response.getHead().getMessage());
        }
    }

    public interface CommodityOrderCallback {
        void onOrderResult(ResponseInfo<CommodifyOrderInfo> responseInfo, boolean success, String errorMsg);
    }
}
