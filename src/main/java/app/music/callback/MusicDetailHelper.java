/*
 * Fetches one music item's detail and relays it to one listener. fetchMusicDetail stores the
 * listener and calls the API, which was created with this helper as its callback. onSuccess and
 * onFailure then forward only responses whose head command type is "0705".
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.MusicDetailApi;
import com.welravia.common.https.music.RequestMusicDetail;
import com.welravia.common.model.MusicDetail;

public class MusicDetailHelper implements RequestManager.Callback {
    public interface MusicDetailCallback {
        void onMusicDetailResult(ResponseInfo<MusicDetail> responseInfo, boolean succeed, String message);
    }

    private MusicDetailApi musicRequest;
    private MusicDetailCallback callback;

    public MusicDetailHelper() {
        musicRequest = new MusicDetailApi(this);
    }

    public boolean fetchMusicDetail(RequestMusicDetail request, MusicDetailCallback callback) {
        if (null == callback) {
            return false;
        }
        // A later call overwrites this field, so with overlapping requests every matching reply
        // goes to the most recent listener.
        this.callback = callback;
        musicRequest.getMusicDetail(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0705".equals(responseInfo.getHead().getCmdType())) {
            callback.onMusicDetailResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0705".equals(responseInfo.getHead().getCmdType())) {
            // On failure the listener still gets the full response, together with the head's
            // message.
            callback.onMusicDetailResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
