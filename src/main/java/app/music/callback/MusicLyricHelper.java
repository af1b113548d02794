/*
 * Fetches lyrics for a track and relays the typed response to one listener. The MusicLyricApi
 * reports back to this helper, whose onSuccess and onFailure filter on head command type "0703"
 * and call the same onResult method with the succeed flag set to match.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.MusicLyricApi;
import com.welravia.common.https.music.RequestMusicLyric;
import com.welravia.common.model.MusicLyric;

public class MusicLyricHelper implements RequestManager.Callback {
    public interface MusicLyricCallback {
        void onResult(ResponseInfo<MusicLyric> responseInfo, boolean succeed, String message);
    }

    private MusicLyricApi musicRequest;
    private MusicLyricCallback callback;

    public MusicLyricHelper() {
        musicRequest = new MusicLyricApi(this);
    }

    /**
     * Returns true once the request is handed over and false for a null listener; the outcome
     * arrives later through onResult.
     */
    public boolean fetchMusicLyric(RequestMusicLyric request, MusicLyricCallback callback) {
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.getMusicLyric(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0703".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        // Responses with any other command type are dropped without notice.
        if ("0703".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
