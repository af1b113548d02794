/*
 * Fetches the user's base info through UserBaseInfoApi and delivers it, typed as UserBaseInfo, to
 * one UserBaseInfoCallback. The api reports to this object. onSuccess and onFailure forward only
 * responses with header tag "1202"; any other tag is ignored.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.https.personal.baseinfo.UserBaseInfoApi;
import com.welravia.common.model.UserBaseInfo;

public class UserBaseInfoRequester implements RequestManager.Callback{

    private UserBaseInfoApi api = new UserBaseInfoApi(this);
    private UserBaseInfoCallback callback;

    /**
     * A null cb makes this return false and no query is sent. Otherwise the callback is saved
     * first, so the reply can find it, and it replaces any earlier one.
     */
    public boolean fetch(RequestFetchUserBaseInfo fetchBaseInfo,UserBaseInfoCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.queryUserBaseInfo(fetchBaseInfo);
        return true;
    }

    public interface UserBaseInfoCallback{
        void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1202".equals(tag)) {
            callback.onUserBaseInfoResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1202".equals(tag)) {
            // Failure forwards the server's own header message instead of a fixed text.
            callback.onUserBaseInfoResult(responseInfo,false, responseInfo.getHeader().getMessage());
        }
    }
}
