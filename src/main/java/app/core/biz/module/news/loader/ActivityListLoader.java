package app.core.biz.module.news.loader;

import com.welravia.common.https.news.CeremonyListApi;
import com.welravia.common.https.news.RequestNewsList;

/**
 * Loads one page of the activities list (1706). Same body, reply and listeners as
 * NewsListLoader; type "0" reports to OnListLoadedListener, any other to OnMoreLoadedListener.
 */
public class ActivityListLoader extends NewsListLoader {

    public ActivityListLoader(String type) {
        super(type);
    }

    @Override
    protected String getCmdType() {
        return "1706";
    }

    @Override
    protected void send(RequestNewsList body) {
        new CeremonyListApi(this).queryCeremonyList(body);
    }
}
