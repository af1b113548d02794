/*
 * Shows the list of reservations fetched for the tid passed in the intent extras, and lets the
 * user open one reservation or start a new one. initData reads tid and car_total_miles and
 * requests the list. The request callback shows the empty view on a failure, a non-"200" code or
 * an empty body; otherwise it hands the list to the adapter. Pull-to-refresh and a matching sticky
 * EventBus event both call the adapter's a() and reload the list with the same tid. The EventBus
 * registration made in initHeader is paired with the unregister in onDestroy.
 */
package com.welravia.sem4.phone.maintain.page;

import app.maintain.fours.adapter.FoursReserveAdapter;
import app.maintain.fours.request.FoursReserveListRequester;
import app.maintain.fours.request.ValueHolder;

import android.os.Bundle;
import android.os.Handler;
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
import com.welravia.common.https.maintain.RequestGetFoursReserveList;
import com.welravia.common.model.FoursReserveInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的预约维修页
 */
public class MyMaintenanceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.sm_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rv_maintenance_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_maintenance_nothing)
    View mEmptyView;
    /**
     * Created in initViews with an empty list; rows arrive later through a(list) in the request
     * callback.
     */
    private FoursReserveAdapter reserveAdapter;
    /**
     * Holds the body of the last response that had code "200"; it may be null or empty.
     */
    private List<FoursReserveInfo> foursReserveList;
    /**
     * Both are read from the extras in initData. They stay null when there are no extras, and then
     * null is what gets forwarded to the next pages.
     */
    private String tid, carTotalMiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_maintenance;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTitle.setText(getString(R.string.maintenance_title));
        mTvRight.setText(getString(R.string.maintenance_create));
        // The subscriber is sticky, so registering here delivers the latest sticky ValueHolder to
        // onReserveEvent straight away, if one was posted.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras, nothing is loaded at start and the list stays empty.
        if (getIntent().getExtras() != null) {
            tid = getIntent().getExtras().getString("tid");
            carTotalMiles = getIntent().getExtras().getString("car_total_miles");
            loadReserveList(tid);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Vertical list with the item_divider drawable drawn between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        reserveAdapter = new FoursReserveAdapter(this, R.layout.item_maintenance_list, new ArrayList<FoursReserveInfo>());
        // Callback a casts the item to FoursReserveInfo and opens MaintenanceDetailActivity with
        // this page's tid and the item's getReserveId and getReserveFoursId values.
        reserveAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                FoursReserveInfo info = (FoursReserveInfo) item;
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                bundle.putString("reserve_id", info.getReserveId());
                bundle.putString("reserve_fours_id", info.getReserveFoursId());
                ActivityNavigator.getInstance().startActivity(MyMaintenanceActivity.this, MaintenanceDetailActivity.class, bundle);
            }

            // Callback b does nothing and returns false.
            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(reserveAdapter);
        // Load-more is disabled, so pull-down refresh is the only gesture that reloads.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The handler is created on the UI thread, so the runnable runs there after 1000
                // ms. finishRefresh is called right after loadReserveList returns, and that call
                // only submits the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (reserveAdapter != null) {
                            reserveAdapter.a();
                        }
                        loadReserveList(tid);
                        mSmartRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
    }

    /**
     * With no network, this shows a toast and returns without touching the views, so the rows
     * already shown stay in place.
     */
    private void loadReserveList(String tid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(MyMaintenanceActivity.this, R.string.network_unavailable);
            return;
        }
        // The loading dialog shown here is dismissed first thing in the callback, whatever the
        // outcome.
        LoadingDialogHelper.showLoading(MyMaintenanceActivity.this);
        RequestGetFoursReserveList requestInfo = new RequestGetFoursReserveList();
        requestInfo.setTid(tid);
        FoursReserveListRequester requester = new FoursReserveListRequester();
        requester.submit(requestInfo, new FoursReserveListRequester.ReserveListCallback() {
            @Override
            public void onResult(ResponseInfo<List<FoursReserveInfo>> info, boolean isSuccess, String errorMessage) {
                LoadingDialogHelper.dismissLoading();
                if (isSuccess) {
                    if (TextUtils.equals(info.getHead().getCode(), "200")) {
                        foursReserveList = info.getBody();
                        if (foursReserveList == null || foursReserveList.size() == 0) {
                            // The views are null-checked because unbind sets these fields to null,
                            // and the response can arrive after that.
                            if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
                            if (mRecyclerView != null) mRecyclerView.setVisibility(View.GONE);
                        } else {
                            if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
                            if (mRecyclerView != null) mRecyclerView.setVisibility(View.VISIBLE);
                            if (reserveAdapter != null) {
                                // The list goes to the adapter's a, and notifyDataSetChanged then
                                // redraws the rows.
                                reserveAdapter.a(foursReserveList);
                                reserveAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
                        if (mRecyclerView != null) mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
                    if (mRecyclerView != null) mRecyclerView.setVisibility(View.GONE);
                    // The application context is used for the toast rather than this activity.
                    ToastUtils.showToast(getApplicationContext(), errorMessage);
                }
            }
        });
    }

    /**
     * Reached through the binding's debounced listeners for the two ids below; any other id falls
     * through to default and does nothing.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.tv_my_orders})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Sets the slide-from-left animations for the transition and closes the page.
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_left);
                finish();
                break;
            case R.id.tv_my_orders:
                // Forwards the same tid and car_total_miles values this page received in its
                // extras.
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                bundle.putString("car_total_miles", carTotalMiles);
                ActivityNavigator.getInstance().startActivity(this, NewMaintenanceActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initHeader so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 监听维修事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReserveEvent(ValueHolder valueHolder) {
        // Only a value equal to the maintenance_success string triggers a reload; any other value
        // is ignored. ThreadMode.MAIN delivers the event on the UI thread, so views can be touched
        // here.
        if (TextUtils.equals(getString(R.string.maintenance_success), valueHolder.getValue())) {
            if (reserveAdapter != null) {
                reserveAdapter.a();
            }
            loadReserveList(tid);
        }
    }
}
