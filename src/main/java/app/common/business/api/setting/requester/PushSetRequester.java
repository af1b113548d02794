/*
 * Sends the push setting through MessagePushSetApi, which reports to this object, and passes only
 * replies with header tag 1221 to the callback from the latest send.
 */
package app.common.business.api.setting.requester;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.MessagePushSetApi;
import com.welravia.common.https.message.RequestMessagePushSet;
import com.welravia.common.model.MessagePushSetResponse;

/**
 * Saves the user's push setting (on or off) on the server and hands the answer to the callback
 * of the latest request.
 */
public class PushSetRequester implements RequestManager.Callback {

    private MessagePushSetApi api = new MessagePushSetApi(this);
    private PushSetCallback callback;

    /**
     * Returns false without sending if cb is null.
     */
    public boolean send(RequestMessagePushSet request, PushSetCallback cb) {
        if (cb == null)
            return false;
        // Set before the update goes out so it is ready when the reply arrives; another send
        // before that reply replaces it for both replies.
        callback = cb;
        api.updateMessagePushSet(request);
        return true;
    }

    public interface PushSetCallback {
        void onPushSetResult(ResponseInfo<MessagePushSetResponse> info, boolean isOk, String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // The tag is read from getHeader, not from the getHead command type that some other
        // requesters use.
        String tag = responseInfo.getHeader().getTag();
        if ("1221".equals(tag)) {
            // Success reports the fixed text "成功"; a failure passes on the server's header
            // message, and replies with other tags are ignored.
            callback.onPushSetResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1221".equals(tag)) {
            callback.onPushSetResult(responseInfo, false, responseInfo.getHeader().getMessage());
        }
    }
}
