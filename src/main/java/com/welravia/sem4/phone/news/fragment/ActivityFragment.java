/*
 * Shows a paged list of activity items: the first page fills an auto-playing banner with its first
 * three entries and the list with the rest, and later pages are appended as the user scrolls. A
 * pull on the refresh layout posts a delayed message to refreshHandler, which resets currentPage
 * to 1 and reruns tryLoadData. Scrolling to the end calls loadMoreNews, which raises currentPage
 * before requesting. Results arrive through the loader callbacks onNewsListLoaded and
 * onMoreNewsLoaded. Tapping a banner slide or a row fetches a detail record whose URL opens in
 * WebActivity.
 */
package com.welravia.sem4.phone.news.fragment;

import app.core.biz.module.news.adapter.NewsAdapter;
import app.core.biz.module.news.loader.ActivityListLoader;
import app.core.biz.module.news.loader.ConsultDetailLoader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.news.RequestConsultDetail;
import com.welravia.common.https.news.RequestNewsList;
import com.welravia.common.model.ConsultDetail;
import com.welravia.common.model.NewsDetail;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.news.page.WebActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements ActivityListLoader.OnListLoadedListener,
        ActivityListLoader.OnMoreLoadedListener, OnBannerListener, ConsultDetailLoader.OnConsultDetailListener {

    @BindView(R.id.sr_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.rv_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    TextView mEmptyView;

    private RequestNewsList newsListRequest;
    private ActivityListLoader newsLoader;
    private NewsAdapter adapter;
    /**
     * Page number of the most recent list request, starting at 1; loadMoreNews raises it before
     * sending.
     */
    private int currentPage = 1;
    /**
     * Body of the latest first-page response; its first three entries back the banner slides, and
     * OnBannerClick reads ids from it by slide position.
     */
    private List<NewsDetail> newsList = new ArrayList<>();

    public static ActivityFragment newInstance() {
        Bundle args = new Bundle();
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initViews(View view) {
        // Load-more is off on the outer layout because paging runs through the XRecyclerView's own
        // loading listener below.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reload is posted 500 ms later as what=1 instead of running here;
                // refreshHandler acts only on that code, and onDestroyView removes it so it cannot
                // fire after the views are gone.
                Message message = refreshHandler.obtainMessage();
                message.what = 1;
                refreshHandler.sendMessageDelayed(message, 500);
            }

        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pulls are left to the outer SmartRefreshLayout; the list keeps only load-more.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setLoadingMoreProgressStyle(-1);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.item_divider_black));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Starts empty; onNewsListLoaded fills it with first-page items from index 3 on, and
        // onMoreNewsLoaded appends later pages.
        adapter = new NewsAdapter(
                getActivity(), R.layout.item_news, new ArrayList<NewsDetail>());
        adapter.setOnItemClickListener(new com.jcodecraeer.xrecyclerview.j.b.d<NewsDetail>() {
            @Override
            public void a(NewsDetail data) {
                loadConsultDetail(data.getId());
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Only onLoadMore does work; onRefresh is never needed because pull refresh is disabled on
        // this view.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadMoreNews();
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * Resets to page 1 and reloads, then ends the refresh animation at once rather than when the
     * response arrives; returning false lets Handler's own handleMessage run as well, which is not
     * overridden here.
     */
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                currentPage = 1;
                tryLoadData();
                mSmartRefreshLayout.finishRefresh();
            }
            return false;
        }
    });

    /**
     * Paths are the thumbnail strings set in onNewsListLoaded, so the cast to String holds; images
     * are center-cropped and loaded with the application context.
     */
    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.loadUrlImage(context.getApplicationContext(), (String) path, 0, imageView);
        }

    }

    @Override
    public void onDestroyView() {
        // Drops a pending delayed refresh so tryLoadData cannot run against unbound views.
        refreshHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    /**
     * Requests page currentPage with 10 items as a fresh list; without network it only shows a
     * toast and sends nothing.
     */
    private void tryLoadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        // During a pull refresh the header already shows progress, so the blocking dialog is shown
        // only when no refresh is running or the layout is null.
        if (mSmartRefreshLayout == null || !mSmartRefreshLayout.isRefreshing()) {
            LoadingDialogHelper.showLoading(getContext());
        }
        // 发送请求
        newsListRequest = new RequestNewsList();
        newsListRequest.setPage(currentPage);
        newsListRequest.setPageSize(10);
        newsLoader = new ActivityListLoader("0");
        newsLoader.loadList(newsListRequest, this);
    }

    /**
     * Pre-increments currentPage, e.g. from 1 to 2, before building the request; when the network
     * check fails the page number is left unchanged.
     */
    private void loadMoreNews() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        newsListRequest = new RequestNewsList();
        newsListRequest.setPage(++currentPage);
        newsListRequest.setPageSize(10);
        newsLoader = new ActivityListLoader("1");
        newsLoader.loadMore(newsListRequest, this);
    }

    @Override
    public void onNewsListLoaded(ResponseInfo<List<NewsDetail>> response,
                                 boolean isSuccess, String errorMessage) {
        LoadingDialogHelper.dismissLoading();
        // A failed call or null response hides the banner and shows the empty text, but leaves any
        // rows already in the adapter.
        if (!isSuccess || response == null) {
            mBanner.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText("暂无活动");
            mRecyclerView.setEmptyView(mEmptyView);
            mRecyclerView.b();
            return;
        }
        if (newsList != null) {
            newsList.clear();
        }
        newsList = response.getBody();
        // An empty or missing body also clears the adapter, so no stale rows remain under the
        // empty view.
        if (newsList == null || newsList.size() == 0) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
            mBanner.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText("暂无活动");
            mRecyclerView.setEmptyView(mEmptyView);
            mRecyclerView.b();
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // the banner shows up to the first three items
        List<String> imageList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // With a 10-item page, items 0 to 2 become slides; with 2 items only two slides are built.
        for (int i = 0; i < 3 && i < newsList.size(); i++) {
            imageList.add(newsList.get(i).getThumb());
            titles.add(newsList.get(i).getTitle());
        }
        mBanner.setImages(imageList);
        mBanner.setBannerTitles(titles);
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setOnBannerListener(this);
        mBanner.start();

        // Rows start at index 3 so banner items are not repeated: a 10-item page gives 7 rows, and
        // a page of 3 or fewer gives none.
        List<NewsDetail> mList = new ArrayList<>();
        for (int i = 3; i < newsList.size(); i++) {
            mList.add(newsList.get(i));
        }
        adapter.clearData();
        adapter.addData(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreNewsLoaded(ResponseInfo<List<NewsDetail>> response,
                                 boolean isSuccess, String errorMessage) {
        // Only a successful call with head code "200" adds rows; any other outcome steps the page
        // back. A success with an empty body means there are no more pages.
        if (isSuccess
                && TextUtils.equals(response.getHead().getCode(), "200")) {
            List<NewsDetail> mList = response.getBody();
            if (mList != null && mList.size() != 0) {
                adapter.addData(mList);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(getActivity(),
                        R.string.load_no_more_data);
            }
        } else {
            currentPage--;
        }
        // Called on every path so the list footer stops showing progress and further load-more
        // events can fire.
        mRecyclerView.loadMoreComplete();
    }


    /**
     * Positions 0 to 2 match newsList indices because the slides were built from its first three
     * entries; any other position does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        switch (position) {
            case 0:
                loadConsultDetail(newsList.get(0).getId());
                break;
            case 1:
                loadConsultDetail(newsList.get(1).getId());
                break;
            case 2:
                loadConsultDetail(newsList.get(2).getId());
                break;
        }

    }

    /**
     * The dialog is shown unconditionally here and dismissed at the start of
     * onConsultDetailLoaded.
     */
    private void loadConsultDetail(String id) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(getContext());
        RequestConsultDetail requestConsultDetail = new RequestConsultDetail();
        requestConsultDetail.setId(id);
        ConsultDetailLoader consultLoader = new ConsultDetailLoader();
        consultLoader.load(requestConsultDetail, this);
    }

    /**
     * A failure shows the loader's error message, a null response or body ends silently, and
     * otherwise WebActivity opens with the detail URL and a fixed title under the keys web_title
     * and web_url.
     */
    @Override
    public void onConsultDetailLoaded(
            ResponseInfo<ConsultDetail> response,
            boolean isSuccess, String errorMessage) {
        LoadingDialogHelper.dismissLoading();
        if (!isSuccess) {
            ToastUtils.showToast(getActivity(), errorMessage);
            return;
        }
        if (response == null) {
            return;
        }
        ConsultDetail consultDetail = response.getBody();
        if (consultDetail == null) {
            return;
        }
        String url = consultDetail.getUrl();
        Bundle bundle = new Bundle();
        bundle.putString("web_title", "活动详情");
        bundle.putString("web_url", url);
        ActivityNavigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
    }
}
