/*
 * Submits a forgot-remote-password request via ForgetRemotePwdApi and reports the result to a
 * single ForgetRemotePwdCallback. Because the api is built with this object as its callback,
 * replies come back through onSuccess and onFailure. Only replies tagged "1212" reach the caller.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.remotepwd.ForgetRemotePwdApi;
import com.welravia.common.https.personal.remotepwd.RequestForgetRemotePwd;

public class ForgetRemotePwdRequester implements RequestManager.Callback {

    private ForgetRemotePwdApi api = new ForgetRemotePwdApi(this);
    private ForgetRemotePwdCallback callback;

    /**
     * Returns false with no request when cb is null. The callback is kept in a field, so a later
     * submit overrides it.
     */
    public boolean submit(RequestForgetRemotePwd forgetRemotePwd,ForgetRemotePwdCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.forgetRemotePwd(forgetRemotePwd);
        return true;
    }

    public interface ForgetRemotePwdCallback{
        void onForgetRemotePwdResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1212".equals(tag)) {
            callback.onForgetRemotePwdResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1212".equals(tag)) {
            // Failure always passes a fixed text, and the server's header message is not
            // forwarded.
            callback.onForgetRemotePwdResult(responseInfo,false, "失败");
        }
    }
}
