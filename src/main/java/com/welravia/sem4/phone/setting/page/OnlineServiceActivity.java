/*
 * Shows four online service entries in a two-column grid and opens the web page for the entry
 * tapped. initViews builds the fixed MenuItem list. The method a maps a position from 0 to 3 to
 * openServiceUrl, which requests type "1" URLs and uses the position as the index into the reply.
 * The chosen title and URL go into webBundle before WebActivity is started.
 */
package com.welravia.sem4.phone.setting.page;

import app.phone.feature.module.menu.model.MenuItem;
import app.client.business.feature.online.adapter.OnlineServiceAdapter;
import app.client.business.feature.online.presenter.WebUrlPresenter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestGetUrl;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.WebUrl;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.news.page.WebActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:在线服务 </p>
 */
public class OnlineServiceActivity extends BaseActivity implements View.OnClickListener,
        com.jcodecraeer.xrecyclerview.j.b.c {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTile;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.rv_online_service)
    RecyclerView mRecyclerView;

    /**
     * Only the tel is read from it; when it is null, the request is sent with a null tel.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * One bundle is reused for every tap, and each case overwrites both keys before WebActivity
     * starts.
     */
    private Bundle webBundle = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_service;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userBaseInfo = (UserBaseInfo) bundle.getSerializable("user_base_info");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 2 准备好数据
        List<MenuItem> datas = new ArrayList<>();
        // List order must match the URL order in the reply: the second entry, sale complaint,
        // opens systemMsgList.get(1).
        datas.add(new MenuItem(getString(R.string.sale_consult), R.drawable.sale_consulting_ico));
        datas.add(new MenuItem(getString(R.string.sale_complaint), R.drawable.sale_complaints_ico));
        datas.add(new MenuItem(getString(R.string.after_sale_consult), R.drawable.aftersale_consultation_ico));
        datas.add(new MenuItem(getString(R.string.after_sale_complaint), R.drawable.aftersale_complaint_ico));
        // 3 创建适配器
        com.jcodecraeer.xrecyclerview.j.b<MenuItem> mAdapter = new OnlineServiceAdapter(OnlineServiceActivity.this, R.layout.item_online_service, datas);
        // 4 设置数据
        mRecyclerView.setAdapter(mAdapter);
        // 5 设置监听事件
        mAdapter.a(this);
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTile.setText(R.string.online_service);
        mTvMyOrders.setVisibility(View.GONE);
    }

    /*************
     * 发送网络请求(获取资讯地址)
     ***********/
    private void openServiceUrl(final int type) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(OnlineServiceActivity.this, R.string.network_unavailable);
            return;
        }
        RequestGetUrl requestParam = new RequestGetUrl();
        requestParam.setType("1");
        // Unlike OnlineMessageActivity, no vehicle is required and no loading dialog is shown.
        requestParam.setTel(userBaseInfo != null ? userBaseInfo.getTel() : null);
        new WebUrlPresenter().getUrl(requestParam, new WebUrlPresenter.WebUrlCallback() {
            @Override
            public void onGetUrl(ResponseInfo<List<WebUrl>> responseInfo, boolean isSuccess, String msg) {
                if (isSuccess) {
                    if (responseInfo != null) {
                        List<WebUrl> systemMsgList = responseInfo.getBody();
                        // A missing, empty or too short list shows a toast and opens nothing.
                        if (systemMsgList == null || systemMsgList.size() <= type) {
                            ToastUtils.showToast(getApplicationContext(), "url为空");
                            return;
                        }
                        // type is used as the list index. With a reply of three URLs, a tap on
                        // position 3 fails the size check (3 <= 3) and shows the toast, while
                        // positions 0 to 2 open pages.
                        switch (type) {
                            case 0:
                                webBundle.putString("web_title", getString(R.string.sale_consult));
                                webBundle.putString("web_url", systemMsgList.get(0).getUrl());
                                break;
                            case 1:
                                webBundle.putString("web_title", getString(R.string.sale_complaint));
                                webBundle.putString("web_url", systemMsgList.get(1).getUrl());
                                break;
                            case 2:
                                webBundle.putString("web_title", getString(R.string.after_sale_consult));
                                webBundle.putString("web_url", systemMsgList.get(2).getUrl());
                                break;
                            case 3:
                                webBundle.putString("web_title", getString(R.string.after_sale_complaint));
                                webBundle.putString("web_url", systemMsgList.get(3).getUrl());
                                break;
                            default:
                                // A type outside 0 to 3 returns without opening a page.
                                return;
                        }
                        ActivityNavigator.getInstance().startActivity(OnlineServiceActivity.this, WebActivity.class, webBundle);
                    }
                } else {
                    // On failure the msg passed to the callback is shown as a toast.
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }
        });
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // Only the back button is bound to this handler, so every other id falls through.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void a(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // The grid holds exactly four entries, and any other position is ignored.
        switch (position) {
            case 0:
                openServiceUrl(0);
                break;
            case 1:
                openServiceUrl(1);
                break;
            case 2:
                openServiceUrl(2);
                break;
            case 3:
                openServiceUrl(3);
                break;
        }
    }

    @Override
    public boolean b(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        return false;
    }
}
