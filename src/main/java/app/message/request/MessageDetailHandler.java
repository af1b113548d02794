/*
 * Requests one message's details through a MessageDetailApi wired back to this handler and
 * forwards the typed response to a single DetailCallback. loadDetail stores the listener before
 * sending, and the two result methods react only to command type "1703".
 */
package app.message.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.MessageDetailApi;
import com.welravia.common.https.message.RequestMessageDetail;
import com.welravia.common.model.MessageDetail;

/**
 * 消息详情的回调类
 */
public class MessageDetailHandler implements RequestManager.Callback {

    private DetailCallback listener;
    private MessageDetailApi messageRequest = new MessageDetailApi(this);

    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        if ("1703".equals(response.getHead().getCmdType())) {
            listener.onDetailResult(response, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1703".equals(response.getHead().getCmdType())) {
            // On failure the head's message is passed as err_msg; on success the fixed "成功" text
            // is passed instead.
            listener.onDetailResult(response, false, response.getHead().getMessage());
        }

    }

    /**
     * Returns false for a null listener without sending anything; a later call overwrites the
     * stored listener, so results then go to the newest one.
     */
    public boolean loadDetail(RequestMessageDetail body, DetailCallback listener) {
        if (listener == null) {
            return false;
        }

        this.listener = listener;
        messageRequest.getMessageDetail(body);
        return true;
    }

    public interface DetailCallback {
        void onDetailResult(ResponseInfo<MessageDetail> response,
                            boolean isSuccess, String err_msg);
    }
}
