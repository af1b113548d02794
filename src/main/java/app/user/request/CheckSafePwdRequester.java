/*
 * Sends a safe-password check through RemoteControlApi and returns the result, typed as
 * CheckSafePwdResult, to one CheckSafePwdCallback. The api reports back to this object, and
 * onSuccess and onFailure forward only responses whose header tag is "1612". Any other tag
 * reaching this object is dropped without calling the callback.
 */
package app.user.request;

import com.welravia.common.https.RemoteControl.RemoteControlApi;
import com.welravia.common.https.RemoteControl.RequestCheckSafePwd;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CheckSafePwdResult;

public class CheckSafePwdRequester implements RequestManager.Callback {

    private RemoteControlApi api = new RemoteControlApi(this);
    private CheckSafePwdCallback callback;

    /**
     * A null cb makes this return false without sending. Otherwise the callback is saved first so
     * the later reply can reach it, and it replaces any earlier one.
     */
    public boolean submit(RequestCheckSafePwd checkSafePwd,CheckSafePwdCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.checkSafePwd(checkSafePwd);
        return true;
    }

    public interface CheckSafePwdCallback{
        void onCheckSafePwdResult(ResponseInfo<CheckSafePwdResult> info, boolean isOk,String msg);
    }
    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1612".equals(tag)) {
            callback.onCheckSafePwdResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1612".equals(tag)) {
            // Unlike a fixed failure text, the header's own message is forwarded here.
            callback.onCheckSafePwdResult(responseInfo,false, responseInfo.getHeader().getMessage());
        }
    }
}
