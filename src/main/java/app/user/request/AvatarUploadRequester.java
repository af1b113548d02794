/*
 * Carries out two separate avatar operations. The first posts raw file bytes as a form to the
 * user-authen uploadFile endpoint on a background thread and hands the parsed IdNumberUrl to the
 * UploadListener. The second sends a modify-avatar request through ModifyUserAvatarApi, whose
 * replies arrive in onSuccess or onFailure. Those replies go to the stored AvatarCallback only
 * when the header tag is "1217". setUploadListener must be called before upload, because the
 * worker thread calls the listener field directly.
 */
package app.user.request;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.headportrait.ModifyUserAvatarApi;
import com.welravia.common.https.personal.headportrait.RequestModifyUserAvatar;
import com.welravia.common.util.JsonUtil;
import com.welravia.sem4.phone.login.base.IdNumberUrl;
import com.welravia.sem4.phone.util.FormUtils;

import java.util.HashMap;
import java.util.Map;

public class AvatarUploadRequester implements RequestManager.Callback {

    private ModifyUserAvatarApi api = new ModifyUserAvatarApi(this);
    private AvatarCallback callback;
    private UploadListener uploadListener;

    /**
     * Puts the single file in a map keyed by fileName, so the bytes are posted under that name.
     * The post runs on a new thread so the caller is not blocked by the network call.
     */
    public void upload(byte[] fileData,String fileName){
        final Map<String, byte[]> params = new HashMap<String,byte[]>();
        params.put(fileName,fileData);

        Runnable runable = new Runnable() {
            public void run() {
                String res = FormUtils.postForm(HttpConfig.url
                        + "semi4-user-authen-service/userAuthen/uploadFile", params);

                IdNumberUrl imgUrl = JsonUtil.fromJson3(res,IdNumberUrl.class);
                // The listener runs on the worker thread, not on the thread that called upload. A
                // listener that updates Android views must switch to the main thread itself.
                uploadListener.onUploaded(imgUrl);
            }
        };
        new Thread(runable).start();
    }
    public interface UploadListener{
        void onUploaded(IdNumberUrl idNumberUrl);
    }
    /**
     * Rejects a null listener by returning false and keeping the previous one.
     */
    public boolean setUploadListener(UploadListener listener){
        if(listener == null)
            return false;
        uploadListener = listener;
        return true;
    }
    /**
     * Stores cb only when it is non-null; a null cb returns false and no request is made.
     */
    public boolean submit(RequestModifyUserAvatar modifyUserAvatar,AvatarCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.modifyUserAvatar(modifyUserAvatar);
        return true;
    }

    public interface AvatarCallback{
        void onAvatarResult(ResponseInfo info, boolean isOk,String msg);
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1217".equals(tag)) {
            callback.onAvatarResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1217".equals(tag)) {
            // A failure reports a fixed text; the header message is not passed on.
            callback.onAvatarResult(responseInfo,false, "失败");
        }
    }
}
