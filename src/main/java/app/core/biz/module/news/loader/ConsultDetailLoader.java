/*
 * Sends one detail request through ConsultDetailApi, which reports back to this object. Replies
 * whose head carries code 1707 are forwarded to the listener given with the latest load.
 */
package app.core.biz.module.news.loader;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.news.ConsultDetailApi;
import com.welravia.common.https.news.RequestConsultDetail;
import com.welravia.common.model.ConsultDetail;

/**
 * Asks for the detail page (URL) of one news or activity item (1707).
 */
public class ConsultDetailLoader implements RequestManager.Callback {

    /**
     * Replaced on each load, so an earlier reply still pending goes to the newest listener.
     */
    private OnConsultDetailListener listener;
    private ConsultDetailApi api = new ConsultDetailApi(this);

    /**
     * Returns false and sends nothing when listener is null.
     */
    public boolean load(RequestConsultDetail body, OnConsultDetailListener listener) {
        // Checking here means the listener is never null once a request has been sent.
        if (listener == null) {
            return false;
        }
        this.listener = listener;
        api.queryConsultDetail(body);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        // only responses carrying this operation's code are handled
        if ("1707".equals(response.getHead().getCmdType())) {
            // Success always passes a fixed text rather than the head message.
            listener.onConsultDetailLoaded(response, true, "成功");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1707".equals(response.getHead().getCmdType())) {
            // Failure passes the server's message taken from the reply head.
            listener.onConsultDetailLoaded(response, false, response.getHead().getMessage());
        }
    }

    public interface OnConsultDetailListener {
        void onConsultDetailLoaded(ResponseInfo<ConsultDetail> response, boolean isSuccess, String errorMessage);
    }
}
