/*
 * Shows a paged list of BlueKeyDetail entries for one user, fetched through BlueKeyRequester, with
 * pull-to-refresh and load-more. initData reads the user id and account from the intent extras,
 * sets the title and requests the first page. initViews wires the back arrow, the refresh and
 * load-more listeners, and the adapter. Each request records its mode in loadMode and its page in
 * pageIndex. onDetails reads both when the answer arrives to pick the refresh or load-more path,
 * swap in the empty view, or roll the page back.
 */
package com.welravia.sem4.phone.bluetooth.page;

import sem.bluekey.adapter.KeyDetailAdapter;
import app.network.log.BlueKeyRequester;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyDetail;
import com.welravia.common.model.OperationLog;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDetailActivity extends BaseActivity implements BlueKeyRequester.DetailCallback {

    @BindView(R.id.iv_head_detail_left)
    ImageView ivHeadDetailLeft;
    @BindView(R.id.tv_head_detail_title)
    TextView tvHeadDetailTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_empty)
    View mEmptyView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    private KeyDetailAdapter adapter;
    private String userId;
    /**
     * Page number of the last requested page. loadNextPage raises it before sending, and a failed
     * load-more lowers it again. After pages 1 and 2 load and page 3 fails, it is back at 2.
     */
    private int pageIndex = 1;
    // "0" = refresh, "1" = load more
    private String loadMode;

    /**
     * Rebuilt for every request and holds the query last sent.
     */
    private OperationLog operationLog;

    /**
     * Sends pageIndex as it stands and does not reset it itself. The refresh listener sets it to 1
     * first, and initData relies on the starting value. When the network check fails, it returns
     * before loadMode is set and before any dialog is shown, so no callback follows.
     */
    private void loadFirstPage() {
        if (!NetworkUtil.isNetworkAvailable(BluetoothDetailActivity.this)) {
            ToastUtils.showToast(BluetoothDetailActivity.this, R.string.network_unavailable);
            return;
        }
        // The blocking dialog is skipped while the pull indicator is spinning, so a pull never
        // shows two progress indicators.
        if (mSmartRefreshLayout == null || !mSmartRefreshLayout.isRefreshing()) {
            LoadingDialogHelper.showLoading(BluetoothDetailActivity.this);
        }
        operationLog = new OperationLog();
        // The accredit id is set only when userId is non-empty; otherwise the query goes out
        // without it.
        if (!TextUtils.isEmpty(userId)) {
            operationLog.setAccreditId(userId);
        }
        operationLog.setPageIndex(pageIndex);
        operationLog.setPageSize(20);
        BlueKeyRequester requester = new BlueKeyRequester();
        // Set before the request so that onDetails, which reads it, sees this request's mode.
        loadMode = "0";
        requester.uploadOperationLog(operationLog, this);
    }

    /**
     * On a network failure it returns with pageIndex untouched. It ends the load-more animation
     * itself, because no callback will arrive to do it.
     */
    private void loadNextPage() {
        if (!NetworkUtil.isNetworkAvailable(BluetoothDetailActivity.this)) {
            ToastUtils.showToast(BluetoothDetailActivity.this, R.string.network_unavailable);
            mSmartRefreshLayout.finishLoadmore();
            return;
        }
        operationLog = new OperationLog();
        if (!TextUtils.isEmpty(userId)) {
            operationLog.setAccreditId(userId);
        }
        // Pre-increment: from page 1 this requests page 2.
        operationLog.setPageIndex(++pageIndex);
        operationLog.setPageSize(20);
        BlueKeyRequester requester = new BlueKeyRequester();
        loadMode = "1";
        requester.uploadOperationLog(operationLog, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivHeadDetailLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads after a 500 ms delay. finishRefresh runs after loadFirstPage, so the
                // layout is still refreshing when loadFirstPage checks it, and no loading dialog
                // appears on a pull. Resetting pageIndex here is what makes a pull start again
                // from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadMode = "0";
                        loadFirstPage();
                        mSmartRefreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });

        // The adapter starts with an empty list; rows reach it only through onDetails.
        adapter = new KeyDetailAdapter(this, R.layout.item_blue_key_detail, new ArrayList<BlueKeyDetail>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(BluetoothDetailActivity.this, R.drawable.item_divider);
        // getDrawable may return null, in which case the divider keeps its default drawable.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_key_record_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String userAccounnt;
        Bundle mBundle = getIntent().getExtras();
        // Without extras nothing is requested, and the list stays as it is until the user pulls to
        // refresh.
        if (null != mBundle) {
            userId = mBundle.getString("userid");
            userAccounnt = mBundle.getString("user_account");
            if (!TextUtils.isEmpty(userAccounnt)) {
                // The account is formatted into the title string resource. An empty account leaves
                // the layout's own title.
                tvHeadDetailTitle.setText(String.format(getResources().getString(R.string.bluekey_text_use_records), userAccounnt));
            }
            loadFirstPage();
        }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public void onDetails(ResponseInfo<List<BlueKeyDetail>> responseInfo, boolean success, String errMsg) {
        if (success) {
            if (TextUtils.equals("0", loadMode)) {
                LoadingDialogHelper.dismissLoading();
            }
            if (responseInfo == null) {
                return;
            }
            List<BlueKeyDetail> details = responseInfo.getBody();
            // A page with at least one entry shows the list and hides the empty view. An empty
            // page does the opposite in refresh mode. In load-more mode it only shows the
            // no-more-data toast, and pageIndex stays raised.
            if (null != details && details.size() > 0) {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (TextUtils.equals("0", loadMode)) {
                    if (adapter != null) {
                        adapter.a();
                        adapter.a(details);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    if (adapter != null) {
                        adapter.a(details);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (TextUtils.equals("0", loadMode)) {
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.load_no_more_data);
                }

            }
        } else {
            // A failed refresh swaps in the empty view. A failed load-more steps the page index
            // back and ends the load-more animation below.
            if (TextUtils.equals("0", loadMode)) {
                LoadingDialogHelper.dismissLoading();
                mSmartRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }
            // A failed request for page 3 leaves pageIndex at 2, so the next pull asks for page 3
            // again.
            pageIndex--;

        }
        mSmartRefreshLayout.finishLoadmore();
    }
}
