/*
 * Loads message lists through a MessageListApi that reports back to this handler, then hands each
 * "1701" response to one of two callbacks. Which callback receives a result depends only on the
 * listType fixed in the constructor, not on whether loadList or loadChildList sent the request.
 * Each handler should therefore be used with the load method that matches its type.
 */
package app.message.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.MessageListApi;
import com.welravia.common.https.message.RequestMessageList;
import com.welravia.common.model.MessageDetail;

import java.util.List;

/**
 * 消息列表的回调类
 */
public class MessageListHandler implements RequestManager.Callback {

    private ListCallback listCallback;
    private ChildListCallback childListCallback;
    private MessageListApi messageRequest = new MessageListApi(this);
    /**
     * Routing key: "0" selects listCallback and any other value selects childListCallback. It must
     * not be null, because onSuccess and onFailure call equals on it.
     */
    private String listType;

    public MessageListHandler(String type) {
        this.listType = type;
    }
    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        if ("1701".equals(response.getHead().getCmdType())) {
            // A response for a "0" handler goes to listCallback even if only loadChildList was
            // called, so that callback must already be set.
            if (listType.equals("0")){
                listCallback.onListResult(response, true, "成功");
            }else {
                childListCallback.onChildListResult(response, true, "成功");
            }
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if ("1701".equals(response.getHead().getCmdType())) {
            if (listType.equals("0")){
                listCallback.onListResult(response, false, response.getHead().getMessage());
            }else {
                childListCallback.onChildListResult(response, false, response.getHead().getMessage());
            }
        }

    }

    /**
     * Both load methods send the same getMessageList request and differ only in which callback
     * field they fill; a null listener returns false and nothing is sent.
     */
    public boolean loadList(RequestMessageList body, ListCallback listener) {
        if (listener == null) {
            return false;
        }

        this.listCallback = listener;
        messageRequest.getMessageList(body);
        return true;
    }

    public boolean loadChildList(RequestMessageList body, ChildListCallback listener) {
        if (listener == null) {
            return false;
        }

        this.childListCallback = listener;
        messageRequest.getMessageList(body);
        return true;
    }

    public interface ListCallback {
        void onListResult(ResponseInfo<List<MessageDetail>> response,
                          boolean isSuccess, String err_msg);
    }

    public interface ChildListCallback {
        void onChildListResult(ResponseInfo<List<MessageDetail>> response,
                               boolean isSuccess, String err_msg);
    }
}
