/*
 * Lists the authorization records for the terminal id saved in preferences, page by page, and lets
 * the user revoke a record or open its usage details. initViews creates the requester, the shared
 * records list and the refresh and load-more listeners. initData requests the first page and
 * builds the adapter over that same list. onRecord parses each page's JSON array into records.
 * onVehicleControl handles the answer to a revoke sent from the confirm dialog and reloads the
 * first page. loadMode and pageIndex are shared between the request methods and both callbacks.
 */
package com.welravia.sem4.phone.bluetooth.page;

import sem.bluekey.adapter.KeyRecordAdapter;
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

import butterknife.BindView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.AccreditLog;
import com.welravia.common.model.BlueKeyCarReturn;
import com.welravia.common.model.BlueKeyRecord;
import com.welravia.common.model.VehicleControl;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothRecordActivity extends BaseActivity implements BlueKeyRequester.RecordCallback, BlueKeyRequester.VehicleControlCallback {

    @BindView(R.id.iv_head_record_left)
    ImageView ivHeadRecordLeft;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_empty)
    View mEmptyView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;

    private KeyRecordAdapter adapter;
    /**
     * Last requested page. It is reset to 1 by loadFirstPage, raised by loadNextPage, and lowered
     * when a load-more fails or returns an empty array.
     */
    private int pageIndex = 1;
    /**
     * Read once from preferences in initViews, with "" as the default. It is sent as tid in every
     * list and revoke request.
     */
    private String terminalId;
    // "0" = refresh, "1" = load more
    private String loadMode;

    /**
     * The list the adapter is built over and that the click handlers index by position. onRecord
     * adds each parsed page to it.
     */
    private List<BlueKeyRecord> records;

    private BlueKeyRequester presenter;
    /**
     * One instance is reused for every revoke; each confirmation overwrites its three fields
     * before sending.
     */
    private BlueKeyCarReturn carReturn;
    private AccreditLog accreditLog;

    /**
     * Asks for confirmation before revoking a record. The dialog cannot be cancelled by back or by
     * an outside touch, so its buttons are the only way to close it. The record is captured as
     * final, so the callback acts on the row that was tapped.
     */
    private void showRecycleConfirm(final BlueKeyRecord record) {
        final PasswordDialog dialog = new PasswordDialog(BluetoothRecordActivity.this, R.style.NormalDialogStyle);
        dialog.setMessage("是否收回车辆使用权限？");
        dialog.setConfirmText(getString(R.string.setting_cache_confrim));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType type, String pwd, String num) {
                switch (type) {
                    case POSITIVE:
                        // The answer to returnCar arrives in onVehicleControl.
                        carReturn.setTid(terminalId);
                        carReturn.setUserId(record.getUserId());
                        carReturn.setAccreditId(record.getAccreditId());
                        presenter.returnCar(carReturn, BluetoothRecordActivity.this);
                        break;
                    case NEGATIVE:
                        break;
                    // Any button type other than POSITIVE or NEGATIVE returns here and leaves the
                    // dialog open.
                    default:
                        return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses a page size of 10 and shows no blocking dialog. On a network failure pageIndex is
     * untouched, and the footer animation is ended here because no callback follows.
     */
    private void loadNextPage() {
        if (!NetworkUtil.isNetworkAvailable(BluetoothRecordActivity.this)) {
            ToastUtils.showToast(BluetoothRecordActivity.this, R.string.network_unavailable);
            mSmartRefreshLayout.finishLoadmore();
            return;
        }
        accreditLog = new AccreditLog();
        accreditLog.setTid(terminalId);
        accreditLog.setPageIndex(++pageIndex);
        accreditLog.setPageSize(10);
        loadMode = "1";
        presenter.uploadAccreditLog(accreditLog, this);
    }


    /**
     * Unlike the detail screen, this method resets pageIndex itself, so a reload after a revoke
     * also starts from page 1. presenter and terminalId come from initViews, so that method must
     * have run first. A network failure returns before loadMode is set, and no callback follows.
     */
    private void loadFirstPage() {
        if (!NetworkUtil.isNetworkAvailable(BluetoothRecordActivity.this)) {
            ToastUtils.showToast(BluetoothRecordActivity.this, R.string.network_unavailable);
            return;
        }
        // The dialog is skipped while the pull indicator is spinning, so a pull shows only one
        // progress indicator.
        if (mSmartRefreshLayout == null || !mSmartRefreshLayout.isRefreshing()) {
            LoadingDialogHelper.showLoading(BluetoothRecordActivity.this);
        }
        pageIndex = 1;
        accreditLog = new AccreditLog();
        accreditLog.setTid(terminalId);
        accreditLog.setPageIndex(pageIndex);
        accreditLog.setPageSize(10);
        loadMode = "0";
        presenter.uploadAccreditLog(accreditLog, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        carReturn = new BlueKeyCarReturn();
        presenter = new BlueKeyRequester();
        records = new ArrayList<>();
        terminalId = SpUtils.getString("tid", "");
        ivHeadRecordLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads after 500 ms. finishRefresh runs after loadFirstPage, so isRefreshing is
                // still true during that call and no dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_key_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first request is sent before the adapter exists. onRecord checks adapter for null,
        // and the adapter is then built over records, so rows already added to that list are
        // included.
        loadFirstPage();
        adapter = new KeyRecordAdapter(this, R.layout.blue_key_record_item, records);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(BluetoothRecordActivity.this, R.drawable.item_divider);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);

        // The position refers to records, the same list the adapter holds.
        adapter.setListener(new KeyRecordAdapter.OnRecoveryClickListener() {
            @Override
            public void onRecovery(int pos) {
                showRecycleConfirm(records.get(pos));
            }
        });

        // Method a opens BluetoothDetailActivity, passing the record's accredit id under "userid"
        // and its account under "user_account". Those are the two extras that screen's initData
        // reads, and it sends the id back as its accredit id. Method b returns false.
        adapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putString("userid", records.get(position).getAccreditId());
                mBundle.putString("user_account", records.get(position).getUserAccount());
                ActivityNavigator.getInstance().startActivity(BluetoothRecordActivity.this, BluetoothDetailActivity.class, mBundle);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                return false;
            }
        });
    }


    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * The body is read as raw JSON array text. A null or empty string skips everything below,
     * including finishLoadmore. A non-empty array is parsed and added to records before either
     * mode is handled. Any exception during parsing is printed, and the rest of the handling is
     * skipped.
     */
    @Override
    public void onRecord(ResponseInfo<BlueKeyRecord> responseInfo, boolean success, String errMsg) {
        if (success) {
            if (TextUtils.equals("0", loadMode)) {
                LoadingDialogHelper.dismissLoading();
            }
            if (responseInfo != null) {
                try {
                    String array = responseInfo.getBodyArrayJson();
                    if (!TextUtils.isEmpty(array)) {
                        // This is an exact text match. An array such as "[ ]" goes to the parse
                        // branch instead, and shows the list with no new rows.
                        if (TextUtils.equals("[]", array)) {
                            if (TextUtils.equals("0", loadMode)) {
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                // An empty load-more steps the page back, so the next pull asks
                                // for the same page again.
                                pageIndex--;
                                ToastUtils.showToast(getApplicationContext(), R.string.load_no_more_data);
                            }
                        } else {
                            List<BlueKeyRecord> details = JsonUtil.fromJsonArray(array, BlueKeyRecord.class);
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            // In load-more mode, a first page of 10 followed by 10 more leaves
                            // records holding 20, and the notify below shows them.
                            records.addAll(details);
                            if (TextUtils.equals("0", loadMode)) {
                                if (adapter != null) {
                                    // In refresh mode, a() runs before a(details). Load-more only
                                    // notifies: the adapter holds records, which has the page.
                                    adapter.a();
                                    adapter.a(details);
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            } else {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Only load-more responses reach this line, since every refresh-mode path
                        // above returns first.
                        mSmartRefreshLayout.finishLoadmore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed refresh swaps in the empty view. A failed load-more steps pageIndex back
            // and ends the footer animation.
            if (TextUtils.equals("0", loadMode)) {
                LoadingDialogHelper.dismissLoading();
                mSmartRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
                mSmartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onVehicleControl(ResponseInfo<VehicleControl> responseInfo, boolean success, String errMsg) {
        if (success) {
            if (responseInfo != null) {
                VehicleControl contol = responseInfo.getBody();
                if (contol != null && !TextUtils.isEmpty(contol.getLsh())) {
                    ToastUtils.showToast(getApplicationContext(), "收回成功");
                    loadFirstPage();
                }
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errMsg);
        }
    }
}
