/*
 * Runs a music search and routes the result to one of two listeners, in the same way as the
 * category-list helper. search and searchLocal send the same request but store different
 * listeners. The source string given to the constructor decides which listener hears replies whose
 * head command type is "0704".
 */
package app.music.callback;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestSearch;
import com.welravia.common.https.music.SearchApi;
import com.welravia.common.model.MusicSearchDetail;

import java.util.List;

public class MusicSearchHelper implements RequestManager.Callback {
    public interface MusicSearchCallback {
        void onSearchResult(ResponseInfo<List<MusicSearchDetail>> responseInfo, boolean succeed, String message);
    }

    private SearchApi musicRequest;
    private MusicSearchCallback callback;

    public interface MusicSearchLocalCallback {
        void onLocalResult(ResponseInfo<List<MusicSearchDetail>> responseInfo, boolean succeed, String message);
    }

    /**
     * Each reply calls source.equals, so the constructor argument must not be null; "0" selects
     * the local listener and any other value selects the regular one.
     */
    private String source = "";

    public MusicSearchHelper(String source) {
        musicRequest = new SearchApi(this);
        this.source = source;
    }

    public boolean search(RequestSearch request, MusicSearchCallback callback) {
        if (null == callback) {
            return false;
        }
        this.callback = callback;
        musicRequest.searchMusic(request);
        return true;
    }

    private MusicSearchLocalCallback localCallback;

    /**
     * The parameter is named callback but is stored in localCallback, not in the field of that
     * name.
     */
    public boolean searchLocal(RequestSearch request, MusicSearchLocalCallback callback) {
        if (null == callback) {
            return false;
        }
        this.localCallback = callback;
        musicRequest.searchMusic(request);
        return true;
    }

    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0704".equals(responseInfo.getHead().getCmdType())) {
            // source "0" delivers to the local callback
            if (source.equals("0")) {
                localCallback.onLocalResult(responseInfo, true, "成功");
            } else {
                // Reached for any source other than "0", so the listener from search must have
                // been set before a reply arrives.
                callback.onSearchResult(responseInfo, true, "成功");
            }
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        if ("0704".equals(responseInfo.getHead().getCmdType())) {
            if (source.equals("0")) {
                localCallback.onLocalResult(responseInfo, false, responseInfo.getHead().getMessage());
            } else {
                callback.onSearchResult(responseInfo, false, responseInfo.getHead().getMessage());
            }
        }
    }
}
