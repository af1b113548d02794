/*
 * Fetches hot search words and relays them to one listener. The response body is typed as a list
 * of string maps and is handed over without inspection. Only responses whose head command type is
 * "0709" are forwarded: success with a fixed message and failure with the head's message.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.MusicHotWordApi;
import com.welravia.common.https.music.RequestGetMusicHotWord;

import java.util.List;
import java.util.Map;

public class MusicHotWordHelper implements RequestManager.Callback {
    public interface MusicHotWordCallback {
        void onResult(ResponseInfo<List<Map<String, String>>> responseInfo, boolean succeed, String message);
    }

    private MusicHotWordApi musicRequest;
    private MusicHotWordCallback callback;

    public MusicHotWordHelper() {
        musicRequest = new MusicHotWordApi(this);
    }

    public boolean fetchMusicHotWords(RequestGetMusicHotWord request, MusicHotWordCallback callback) {
        // Without a listener no request is sent: the method returns false and the API is never
        // called.
        if (null == callback) {
            return false;
        }
        // Stored before sending so that the callbacks below can reach it.
        this.callback = callback;
        musicRequest.getMusicHotWord(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0709".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0709".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
