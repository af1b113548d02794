/*
 * Fetches a category list and routes the result to one of two listeners. fetchMusicCategoryList
 * and fetchMusicCategoryListLocal send the same request through one API but store different
 * listeners. Which listener a reply reaches is decided by the source string fixed at construction,
 * not by which method was called. Only responses with head command type "0702" are forwarded.
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.MusicCategoryListApi;
import com.welravia.common.https.music.RequestMusicCategoryList;
import com.welravia.common.model.MusicCategoryInfo;

import java.util.List;

public class MusicCategoryListHelper implements RequestManager.Callback {
    public interface MusicCategoryListCallback {
        void onCategoryListResult(ResponseInfo<List<MusicCategoryInfo>> responseInfo, boolean succeed, String message);
    }

    private MusicCategoryListApi musicRequest;
    private MusicCategoryListCallback callback;

    public interface MusicCategoryListLocalCallback {
        void onLocalResult(ResponseInfo<List<MusicCategoryInfo>> responseInfo, boolean succeed, String message);
    }

    /**
     * The constructor overwrites this default, and every reply calls source.equals, so callers
     * must pass a non-null source.
     */
    private String source = "";

    public MusicCategoryListHelper(String source) {
        musicRequest = new MusicCategoryListApi(this);
        this.source = source;
    }

    public boolean fetchMusicCategoryList(RequestMusicCategoryList request,
                                          MusicCategoryListCallback callback) {
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.getMusicCategoryList(request);
        return true;
    }

    private MusicCategoryListLocalCallback localCallback;

    /**
     * Sends exactly what fetchMusicCategoryList sends; only the stored listener differs. Routing
     * still follows source, so on a helper whose source is not "0" this listener is never called.
     */
    public boolean fetchMusicCategoryListLocal(RequestMusicCategoryList request,
                                               MusicCategoryListLocalCallback localCallback) {
        if (null == localCallback) {
            return false;
        }
        this.localCallback = localCallback;
        musicRequest.getMusicCategoryList(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0702".equals(responseInfo.getHead().getCmdType())) {
            // source "0" delivers to the local callback
            if (source.equals("0")) {
                localCallback.onLocalResult(responseInfo, true, "成功");
            } else {
                callback.onCategoryListResult(responseInfo, true, "成功");
            }
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0702".equals(responseInfo.getHead().getCmdType())) {
            if (source.equals("0")) {
                localCallback.onLocalResult(responseInfo, false, responseInfo.getHead().getMessage());
            } else {
                callback.onCategoryListResult(responseInfo, false, responseInfo.getHead().getMessage());
            }
        }
    }
}
