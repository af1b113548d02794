/*
 * Sends a message-delete request through a DeleteMessageApi that holds this handler as its
 * callback, and relays the server's answer to one stored DeleteCallback. deleteMessage must run
 * first so that the callback field is set before onSuccess or onFailure fire.
 */
package app.message.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.DeleteMessageApi;
import com.welravia.common.https.message.RequestDeleteMessage;

/**
 * 消息删除的回调类
 */
public class DeleteMessageHandler implements RequestManager.Callback {

    private DeleteCallback callback;
    private DeleteMessageApi messageRequest = new DeleteMessageApi(this);

    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        // Only responses whose head carries command type "1702" are passed on; any other response
        // is dropped.
        if ("1702".equals(response.getHead().getCmdType())) {
            callback.onResult(response, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1702".equals(response.getHead().getCmdType())) {
            // On failure the message from the response head becomes err_msg; on success the fixed
            // "成功" text is used instead.
            callback.onResult(response, false, response.getHead().getMessage());
        }

    }

    /**
     * A null listener returns false and nothing is sent; otherwise the listener replaces any
     * earlier one, and true means only that the request was handed to the API, not that it
     * succeeded.
     */
    public boolean deleteMessage(RequestDeleteMessage body, DeleteCallback listener) {
        if (listener == null) {
            return false;
        }

        this.callback = listener;
        messageRequest.deleteMessage(body);
        return true;
    }

    public interface DeleteCallback {
        void onResult(ResponseInfo response,
                      boolean isSuccess, String err_msg);
    }
}
