/*
 * Lists recommended maintenance stations for a city and hands the chosen one back through
 * EventBus. initData reads city_code from the intent and starts the request through loadFoursInfo.
 * It then sets up the RecyclerView with a vertical layout, a drawable divider and an empty
 * FoursInfoAdapter. The request callback either replaces the adapter data or shows the empty view.
 * Tapping an entry that has an id posts a sticky StringPair of id and store name, then closes the
 * screen.
 */
package com.welravia.sem4.phone.maintain.page;

import app.car.base.api.navigation.request.FoursInfoRequester;
import app.maintain.fours.adapter.FoursInfoAdapter;
import app.maintain.fours.request.StringPair;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestGetFoursInfo;
import com.welravia.common.model.FoursInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐维修站
 */

public class FoursInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields marked with BindView are package-visible so that FoursInfoActivity_ViewBinding
     * can assign them; they must be bound before initHeader or initData touch them.
     */
    @BindView(R.id.rv_fours_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.view_empty)
    View mEmptyView;

    /**
     * Assigned in initData with an empty list; after that, each non-empty result replaces its
     * contents.
     */
    private FoursInfoAdapter mAdapter;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {
        // The title bar layout also has a right-hand text view (tv_my_orders), which this screen
        // hides.
        mTvTitle.setText(getString(R.string.maintenance_station_info_title));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fours_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No request is made when extras are missing or city_code is null or empty, so the list
        // stays empty.
        if (getIntent().getExtras() != null) {
            String cityCode = getIntent().getExtras().getString("city_code");
            if (!TextUtils.isEmpty(cityCode)) {
                // mAdapter and the list setup are assigned only in the lines below, so the
                // callback checks mAdapter and the views for null before using them.
                loadFoursInfo(cityCode);
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider drawable replaces the default drawable of DividerItemDecoration.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new FoursInfoAdapter(this, R.layout.item_fours_list, new ArrayList<FoursInfo>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View v, RecyclerView.ViewHolder holder, Object data, int position) {
                // data is cast to FoursInfo, so the adapter must bind FoursInfo objects. An entry
                // with an empty id is ignored and the screen stays open.
                FoursInfo fours = (FoursInfo) data;
                if (!TextUtils.isEmpty(fours.getId())) {
                    // Posting sticky keeps this StringPair in EventBus, so a subscriber that
                    // registers after this activity finishes still receives the chosen station's
                    // id and name.
                    EventBus.getDefault().postSticky(new StringPair(fours.getId(), fours.getStoreName()));
                    finish();
                }
            }

            @Override
            public boolean b(View v, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * 获取推荐维修站信息
     */
    private void loadFoursInfo(final String cityCode) {
        // Without network only a toast is shown; no loading dialog is opened, so nothing needs
        // dismissing.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        // The loading dialog is dismissed first thing in the callback, on both success and
        // failure.
        LoadingDialogHelper.showLoading(this);
        RequestGetFoursInfo request = new RequestGetFoursInfo();
        request.setCityCode(cityCode);
        // The enterprise code is a fixed value sent with every station request, alongside the city
        // code.
        request.setAutoEnterpriseCode("DNQC");
        new FoursInfoRequester().submit(request, new FoursInfoRequester.FoursInfoCallback() {
            @Override
            public void onResult(ResponseInfo<List<FoursInfo>> responseInfoList, boolean state, String message) {
                LoadingDialogHelper.dismissLoading();
                // On failure only the server message is toasted and the list keeps its previous
                // rows. On success with a null response nothing changes.
                if (state) {
                    // 请求成功
                    if (responseInfoList != null) {
                        // 获取刷新数据
                        List<FoursInfo> dataList = responseInfoList.getBody();
                        // A non-empty list shows the RecyclerView and hides the empty view. An
                        // empty list does the reverse and leaves the adapter's old data in place.
                        if (!dataList.isEmpty()) {
                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            if (mEmptyView != null) {
                                mEmptyView.setVisibility(View.GONE);
                            }
                            if (mAdapter != null) {
                                // 设置数据
                                mAdapter.clearData();
                                // Clearing before adding makes each result replace the list rather
                                // than extend it. For example, 3 rows followed by a reply of 2
                                // stations leaves 2 rows.
                                mAdapter.addData(dataList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            if (mEmptyView != null) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Besides this annotation, FoursInfoActivity_ViewBinding attaches a debouncing listener to
     * iv_back that calls this method.
     */
    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
