/*
 * Sends a remote-password change through ModifyRemotePwdApi and reports back to one
 * RemotePwdModifyCallback. Replies arrive at this object through onSuccess or onFailure. They are
 * forwarded only when the header tag equals "1211"; other tags are dropped.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.remotepwd.ModifyRemotePwdApi;
import com.welravia.common.https.personal.remotepwd.RequestModifyRemotePwd;

public class RemotePwdModifyRequester implements RequestManager.Callback {

    private ModifyRemotePwdApi api = new ModifyRemotePwdApi(this);
    private RemotePwdModifyCallback callback;

    /**
     * Refuses a null cb by returning false before any request. The saved callback is overwritten
     * by each later successful submit.
     */
    public boolean submit(RequestModifyRemotePwd modifyRemotePwd,RemotePwdModifyCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyRemotePwd(modifyRemotePwd);
        return true;
    }

    public interface RemotePwdModifyCallback{
        void onRemotePwdModifyResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1211".equals(tag)) {
            callback.onRemotePwdModifyResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1211".equals(tag)) {
            // Failure reports a fixed text; the header message is not used.
            callback.onRemotePwdModifyResult(responseInfo,false, "失败");
        }
    }
}
