/*
 * Fetches music categories and relays the response to one listener. The constructor ties a
 * MusicCategoryApi to this helper, and fetchMusicCategory stores the listener before sending. The
 * two callbacks forward only responses with head command type "0701", either flagging success or
 * passing the head's failure message.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.MusicCategoryApi;
import com.welravia.common.https.music.RequestMusicCategory;
import com.welravia.common.model.MusicCategory;

import java.util.List;

public class MusicCategoryHelper implements RequestManager.Callback {

    public interface MusicCategoryCallback {
        void onResult(ResponseInfo<List<MusicCategory>> responseInfo, boolean succeed, String message);
    }

    private MusicCategoryApi musicRequest;
    private MusicCategoryCallback callback;

    public MusicCategoryHelper() {
        musicRequest = new MusicCategoryApi(this);
    }

    public boolean fetchMusicCategory(RequestMusicCategory request, MusicCategoryCallback callback) {
        // Returns false and sends nothing when no listener is given; a true result only means the
        // request was handed to the API, not that it succeeded.
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.getMusicCategory(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0701".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0701".equals(responseInfo.getHead().getCmdType())) {
            callback.onResult(responseInfo, false, responseInfo.getHead().getMessage());
        }
    }
}
