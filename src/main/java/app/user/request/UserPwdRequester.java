/*
 * Sends a user-password change through ModifyUserPwdApi and reports back to one UserPwdCallback.
 * This object receives the api's replies. Only replies tagged "1209" are forwarded; others are
 * dropped.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.userpwd.ModifyUserPwdApi;
import com.welravia.common.https.personal.userpwd.RequestModifyUserPwd;

public class UserPwdRequester implements RequestManager.Callback {

    private ModifyUserPwdApi api = new ModifyUserPwdApi(this);
    private UserPwdCallback callback;

    /**
     * Returns false without a request when cb is null. A non-null cb is saved first and overrides
     * any earlier callback.
     */
    public boolean submit(RequestModifyUserPwd modifyUserPwd,UserPwdCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyUserPwd(modifyUserPwd);
        return true;
    }

    public interface UserPwdCallback{
        void onUserPwdResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if (tag.equals("1209")) {
            callback.onUserPwdResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if (tag.equals("1209")) {
            // A failure reports a fixed text instead of the header message.
            callback.onUserPwdResult(responseInfo,false, "失败");
        }
    }
}
