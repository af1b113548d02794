/*
 * Sends a mobile-number change through ModifyUserMobileApi and reports to one UserMobileCallback.
 * Replies arrive at this object. Only those whose header tag is "1218" are passed on to the
 * caller.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.mobile.ModifyUserMobileApi;
import com.welravia.common.https.personal.mobile.RequestModifyUserMobile;

public class UserMobileRequester implements RequestManager.Callback {

    private ModifyUserMobileApi api = new ModifyUserMobileApi(this);
    private UserMobileCallback callback;

    /**
     * Returns false and sends nothing for a null cb. The stored callback is replaced by each later
     * accepted submit.
     */
    public boolean submit(RequestModifyUserMobile modifyUserMobile,UserMobileCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyUserMobile(modifyUserMobile);

        return true;
    }

    public interface UserMobileCallback{
        void onUserMobileResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1218".equals(tag)) {
            callback.onUserMobileResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1218".equals(tag)) {
            // A failure reports a fixed text; the header's message is dropped.
            callback.onUserMobileResult(responseInfo,false, "失败");
        }
    }
}
