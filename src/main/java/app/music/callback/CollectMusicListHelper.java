/*
 * Fetches the collected-music list and hands the typed response to one listener.
 * fetchCollectMusicList stores the listener and calls the API, which reports back through this
 * helper's RequestManager callbacks. Those callbacks forward only responses whose head command
 * type is "0708": success carries a fixed message, and failure carries the head's message.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.CollectMusicListApi;
import com.welravia.common.https.music.RequestCollectMusicList;
import com.welravia.common.model.CollectMusicDetail;

import java.util.List;

public class CollectMusicListHelper implements RequestManager.Callback {
    public interface CollectMusicListCallback {
        void onCollectListResult(ResponseInfo<List<CollectMusicDetail>> responseInfo, boolean succeed, String message);
    }

    private CollectMusicListApi musicRequest;
    private CollectMusicListCallback callback;

    public CollectMusicListHelper() {
        musicRequest = new CollectMusicListApi(this);
    }

    public boolean fetchCollectMusicList(RequestCollectMusicList request, CollectMusicListCallback callback) {
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.getCollectMusicList(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0708".equals(responseInfo.getHead().getCmdType())) {
            // The raw ResponseInfo goes to a parameter typed
            // ResponseInfo<List<CollectMusicDetail>> as an unchecked conversion, so the element
            // type is not verified at this point.
            callback.onCollectListResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0708".equals(responseInfo.getHead().getCmdType())) {
            callback.onCollectListResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
