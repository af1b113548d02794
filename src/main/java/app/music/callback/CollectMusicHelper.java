/*
 * Sends a collect-music request and relays the result to one listener. The API object is created
 * with this helper as its callback, so replies come back to onSuccess and onFailure. Both ignore
 * any response whose head command type is not "0706".
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.CollectMusicApi;
import com.welravia.common.https.music.RequestCollectMusic;

public class CollectMusicHelper implements RequestManager.Callback {
    public interface CollectMusicCallback {
        void onCollectResult(ResponseInfo responseInfo, boolean succeed, String message);
    }

    private CollectMusicApi musicRequest;
    private CollectMusicCallback callback;

    public CollectMusicHelper() {
        musicRequest = new CollectMusicApi(this);
    }

    public boolean collectMusic(RequestCollectMusic request, CollectMusicCallback callback) {
        // A null listener makes the method return false without sending anything, since the reply
        // would have no receiver.
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.collectMusic(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0706".equals(responseInfo.getHead().getCmdType())) {
            callback.onCollectResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0706".equals(responseInfo.getHead().getCmdType())) {
            // The failure message is read from the response head.
            callback.onCollectResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
