/*
 * Asks through MobileIsExistApi whether a mobile number exists, and hands the reply, typed as
 * MobileIsExist, to one MobileExistCallback. The api reports to this object. onSuccess and
 * onFailure pass on only responses whose header tag is "0111" and ignore the rest.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.mobile.MobileIsExistApi;
import com.welravia.common.https.personal.mobile.RequestMobileIsExist;
import com.welravia.common.model.MobileIsExist;

public class MobileExistRequester implements RequestManager.Callback {

    private MobileIsExistApi api = new MobileIsExistApi(this);
    private MobileExistCallback callback;

    /**
     * A null cb returns false and no query is sent. Otherwise cb is stored before the query
     * starts, replacing any earlier callback.
     */
    public boolean checkExist(RequestMobileIsExist request,MobileExistCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.checkMobileIsExist(request);
        return true;
    }

    public interface MobileExistCallback{
        void onMobileExistResult(ResponseInfo<MobileIsExist> info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("0111".equals(tag)) {
            callback.onMobileExistResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("0111".equals(tag)) {
            // On failure the callback gets a fixed text instead of the server's message.
            callback.onMobileExistResult(responseInfo,false, "失败");
        }
    }
}
