/*
 * Sends a user-password reset through ResetUserPwdApi and reports the outcome to one
 * ResetUserPwdCallback. This object is the api's callback target. Its onSuccess and onFailure
 * forward only responses whose header tag is "0110".
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.userpwd.RequestResetUserPwd;
import com.welravia.common.https.personal.userpwd.ResetUserPwdApi;

public class ResetUserPwdRequester implements RequestManager.Callback {

    private ResetUserPwdApi api = new ResetUserPwdApi(this);
    private ResetUserPwdCallback callback;

    /**
     * A null cb returns false with no request made. A non-null cb is saved before the call and
     * replaces any earlier callback.
     */
    public boolean submit(RequestResetUserPwd resetUserPwd,ResetUserPwdCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.resetUserPwd(resetUserPwd);

        return true;
    }

    public interface ResetUserPwdCallback{
        void onResetUserPwdResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("0110".equals(tag)) {
            callback.onResetUserPwdResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("0110".equals(tag)) {
            // The failure path gives a fixed text and drops the header's message.
            callback.onResetUserPwdResult(responseInfo,false, "失败");
        }
    }
}
