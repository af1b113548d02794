/*
 * Changes the remote-password type through ModifyRemotePwdTypeApi and returns the reply, typed as
 * ModifyRemotePwdType, to one RemotePwdTypeCallback. The api calls back into this object, and
 * onSuccess and onFailure relay only responses tagged "1225". A response with any other tag never
 * reaches the callback.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.remotepwd.ModifyRemotePwdTypeApi;
import com.welravia.common.https.personal.remotepwd.RequestModifyRemotePwdType;
import com.welravia.common.model.ModifyRemotePwdType;

public class RemotePwdTypeRequester implements RequestManager.Callback {

    private ModifyRemotePwdTypeApi api = new ModifyRemotePwdTypeApi(this);
    private RemotePwdTypeCallback callback;

    /**
     * Returns false and sends nothing for a null cb. Otherwise the callback is stored first,
     * replacing any earlier one, so the reply can find it.
     */
    public boolean submit(RequestModifyRemotePwdType remotePwdTypeReq,RemotePwdTypeCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyRemotePwdType(remotePwdTypeReq);
        return true;
    }

    public interface RemotePwdTypeCallback{
        void onRemotePwdTypeResult(ResponseInfo<ModifyRemotePwdType> info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1225".equals(tag)) {
            callback.onRemotePwdTypeResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1225".equals(tag)) {
            // A failure yields a fixed text, whatever message the server's header holds.
            callback.onRemotePwdTypeResult(responseInfo,false, "失败");
        }
    }
}
