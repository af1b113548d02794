/*
 * Lists the user's online messages and opens a web page for leaving a new one. User info comes
 * from the "user_base_info" extra. onResume and pull-to-refresh both call fetchOnlineMessages,
 * which sends the first vehicle's tid through OnlineMessagePresenter, and onGetMyOnlineMsg fills
 * the adapter. Tapping the leave-message view asks WebUrlPresenter for a type "2" URL, and
 * onGetUrl opens the first one in WebActivity.
 */
package com.welravia.sem4.phone.setting.page;

import app.client.business.feature.online.adapter.OnlineMessageAdapter;
import app.client.business.feature.online.presenter.OnlineMessagePresenter;
import app.client.business.feature.online.presenter.WebUrlPresenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestGetMyOnlineMsg;
import com.welravia.common.https.personal.baseinfo.RequestGetUrl;
import com.welravia.common.model.MyOnlineMsg;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.WebUrl;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.news.page.WebActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.SpaceItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:我的在线消息 </p>
 */
public class OnlineMessageActivity extends BaseActivity implements View.OnClickListener,
        WebUrlPresenter.WebUrlCallback, OnlineMessagePresenter.OnlineMessageCallback {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTile;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.view_leave_message)
    View mLeaveMessageView;
    @BindView(R.id.rv_leave_message)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty_leave_msg_view)
    View mEmptyView;
    @BindView(R.id.sm_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * This is null when the start intent has no extras; every request path then returns early
     * without a network call.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * Created once in initViews; each successful reply replaces its whole contents.
     */
    private OnlineMessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_message;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            userBaseInfo = (UserBaseInfo) getIntent().getExtras().getSerializable("user_base_info");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the SmartRefreshLayout pull-down is active, because the XRecyclerView's own pull
        // refresh and load-more are switched off below.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The fetch runs 1000 ms after the pull, and finishRefresh is called right after
                // the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchOnlineMessages();
                        //刷新完成
                        mSmartRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(48));
        // The adapter starts with an empty list, and items arrive only through onGetMyOnlineMsg.
        adapter = new OnlineMessageAdapter(OnlineMessageActivity.this, R.layout.item_online_message, new ArrayList());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTile.setText(R.string.setting_online_message);
        mTvMyOrders.setVisibility(View.GONE);
    }

    /*************
     * 网络请求回调(获取在线消息)
     ***********/
    @Override
    public void onGetMyOnlineMsg(ResponseInfo<List<MyOnlineMsg>> responseInfo, boolean isSuccess, String msg) {
        // Runs on every reply, success or failure, to close the dialog opened in fetchOnlineMessages.
        LoadingDialogHelper.dismissLoading();
        if (isSuccess) {
            // A successful reply with no ResponseInfo leaves the current list as it is.
            if (responseInfo == null) {
                return;
            }
            List<MyOnlineMsg> list = responseInfo.getBody();
            // An empty or missing body clears the adapter's previous items and shows the empty view.
            if (list == null || list.size() == 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(mEmptyView);
                }
                return;
            }
            // Clearing before addAll keeps a repeated refresh from appending the same messages a
            // second time.
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the previous items stay in the adapter; only the empty view is made
            // visible.
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setEmptyView(mEmptyView);
            }
        }
    }

    /*************
     * 网络请求回调(获取留言地址)
     ***********/
    @Override
    public void onGetUrl(ResponseInfo<List<WebUrl>> responseInfo, boolean isSuccess, String msg) {
        // Only the first URL in the body is used. A null or empty body opens nothing and shows no
        // toast; a failed request shows msg as a toast.
        if (isSuccess) {
            if (responseInfo != null) {
                List<WebUrl> systemMsgList = responseInfo.getBody();
                if (systemMsgList == null || systemMsgList.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("web_title", getString(R.string.setting_online_message));
                bundle.putString("web_url", systemMsgList.get(0).getUrl());
                ActivityNavigator.getInstance().startActivity(OnlineMessageActivity.this, WebActivity.class, bundle);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    /*************
     * 发送网络请求(获取在线消息)
     ***********/
    private void fetchOnlineMessages() {
        // A vehicle is required, and only the first vehicle's tid is sent: for a user with two
        // vehicles, the request carries vehicle 0's tid.
        if (userBaseInfo == null || userBaseInfo.getVehicleList() == null || userBaseInfo.getVehicleList().isEmpty()) {
            return;
        }
        // When offline a toast is shown and no loading dialog is opened, so the callback has
        // nothing to dismiss.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(OnlineMessageActivity.this, R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(OnlineMessageActivity.this);
        RequestGetMyOnlineMsg requestGetMyOnlineMsg = new RequestGetMyOnlineMsg();//获取在线消息
        requestGetMyOnlineMsg.setTid(userBaseInfo.getVehicleList().get(0).getTid());
        new OnlineMessagePresenter().getMyOnlineMsg(requestGetMyOnlineMsg, OnlineMessageActivity.this);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.view_leave_message})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.view_leave_message:
                // Without a vehicle the tap does nothing; this path makes no network check and
                // shows no loading dialog, unlike fetchOnlineMessages.
                if (userBaseInfo == null || userBaseInfo.getVehicleList() == null || userBaseInfo.getVehicleList().isEmpty()) {
                    break;
                }
                RequestGetUrl requestParam = new RequestGetUrl();
                // This sends type "2", where OnlineServiceActivity sends "1"; the reply comes back
                // to this activity's onGetUrl.
                requestParam.setType("2");
                requestParam.setTel(userBaseInfo.getTel());
                requestParam.setTid(userBaseInfo.getVehicleList().get(0).getTid());
                new WebUrlPresenter().getUrl(requestParam, this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, but only while logged in and with user info present. A user
        // with no or an empty vehicle list sees the empty view instead of the list.
        if (SpUtils.getBoolean("is_login", false)) {
            if (userBaseInfo != null) {
                if (userBaseInfo.getVehicleList() != null && !userBaseInfo.getVehicleList().isEmpty()) {
                    fetchOnlineMessages();
                } else {
                    if (mRecyclerView != null) {
                        // Here the recycler view itself is hidden, whereas the callbacks leave it
                        // visible and only show the empty view.
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
