/*
 * Sends a cancel-collect request and relays the outcome to one listener. cancelCollectMusic stores
 * the listener, then sends the request through an API object that was created with this helper as
 * its RequestManager callback. onSuccess and onFailure forward only responses whose head command
 * type is "0707" and drop all others.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.CancelCollectMusicApi;
import com.welravia.common.https.music.RequestCancelCollectMusic;

public class CancelCollectMusicHelper implements RequestManager.Callback {
    public interface CancelCollectCallback {
        void onResult(ResponseInfo responseInfo, boolean succeed, String message);
    }

    private CancelCollectMusicApi musicRequest;
    private CancelCollectCallback callback;

    public CancelCollectMusicHelper() {
        musicRequest = new CancelCollectMusicApi(this);
    }

    public boolean cancelCollectMusic(RequestCancelCollectMusic request, CancelCollectCallback callback) {
        if (null == callback) {
            return false;
        }
        // Only one listener is held, so a second call made before the reply arrives replaces the
        // first, and the first then hears nothing.
        this.callback = callback;
        musicRequest.cancelCollectMusic(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0707".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0707".equals(responseInfo.getHead().getCmdType())) {
            // On failure the listener gets the server's head message instead of the fixed success
            // literal.
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
