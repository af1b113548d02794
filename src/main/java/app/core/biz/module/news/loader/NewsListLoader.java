package app.core.biz.module.news.loader;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.news.NewsListApi;
import com.welravia.common.https.news.RequestNewsList;
import com.welravia.common.model.NewsDetail;

import java.util.List;

/**
 * Loads one page of the news list (1705). A loader made with type "0" reports to the
 * OnListLoadedListener (first page), any other type to the OnMoreLoadedListener (next pages).
 */
public class NewsListLoader implements RequestManager.Callback {

    private final String type;
    private OnListLoadedListener listListener;
    private OnMoreLoadedListener moreListener;

    public NewsListLoader(String type) {
        this.type = type;
    }

    /**
     * Returns false and sends nothing when listener is null.
     */
    public boolean loadList(RequestNewsList body, OnListLoadedListener listener) {
        if (listener == null) {
            return false;
        }
        this.listListener = listener;
        send(body);
        return true;
    }

    public boolean loadMore(RequestNewsList body, OnMoreLoadedListener listener) {
        if (listener == null) {
            return false;
        }
        this.moreListener = listener;
        send(body);
        return true;
    }

    /**
     * The operation code that this loader's responses carry.
     */
    protected String getCmdType() {
        return "1705";
    }

    protected void send(RequestNewsList body) {
        new NewsListApi(this).queryNewsList(body);
    }

    @Override
    public void onSuccess(RequestInfo info, ResponseInfo response) {
        // only responses carrying this loader's operation code are handled
        if (getCmdType().equals(response.getHead().getCmdType())) {
            deliver(response, true, "成功");
        }
    }

    @Override
    public void onFailure(RequestInfo info, ResponseInfo response) {
        if (getCmdType().equals(response.getHead().getCmdType())) {
            deliver(response, false, response.getHead().getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(ResponseInfo response, boolean success, String message) {
        if ("0".equals(type)) {
            listListener.onNewsListLoaded(response, success, message);
        } else {
            moreListener.onMoreNewsLoaded(response, success, message);
        }
    }

    public interface OnListLoadedListener {
        void onNewsListLoaded(ResponseInfo<List<NewsDetail>> response, boolean isSuccess, String errorMessage);
    }

    public interface OnMoreLoadedListener {
        void onMoreNewsLoaded(ResponseInfo<List<NewsDetail>> response, boolean isSuccess, String errorMessage);
    }
}
