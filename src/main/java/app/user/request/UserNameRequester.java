/*
 * Sends a user-name change through ModifyUserNameApi and reports the outcome to one
 * UserNameCallback. The api calls back into this object. onSuccess and onFailure forward a
 * response only when its header tag equals "1215".
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.username.ModifyUserNameApi;
import com.welravia.common.https.personal.username.RequestModifyUserName;

/**
 * 修改用户姓名
 */
public class UserNameRequester implements RequestManager.Callback {

    private ModifyUserNameApi api = new ModifyUserNameApi(this);
    private UserNameCallback callback;

    /**
     * A null cb returns false with no request sent. Otherwise the callback is stored before the
     * call, replacing any earlier one.
     */
    public boolean submit(RequestModifyUserName update,UserNameCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyUserName(update);
        return true;
    }

    public interface UserNameCallback{
        void onUserNameResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if (tag.equals("1215")) {
            callback.onUserNameResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if (tag.equals("1215")) {
            // Failure hands on the server's header message rather than a fixed text.
            callback.onUserNameResult(responseInfo,false, responseInfo.getHeader().getMessage());
        }
    }
}
