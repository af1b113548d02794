/*
 * Shows the vehicle check history for the first vehicle of a user passed in the launching intent.
 * initData reads the user info and calls fetchCheckHistory, which shows a loading dialog and hands
 * a request to HistoryPresenter. The presenter answers through onHistoryResult, which hides the
 * dialog and either fills the adapter built in initViews or shows a message in the empty view.
 * Pull-to-refresh waits one second, clears the adapter and fetches again. The back button reopens
 * CarCheckActivity with the same user info.
 */
package com.welravia.sem4.phone.carcheck.page;

import vehical.check.history.ui.VehicalCheckHistoryAdapter;
import vehical.check.history.presenter.HistoryPresenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.vehicalcheck.RequestVehicalCheckHistory;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.VehicalCheckHistory;
import com.welravia.common.model.vehicleLists;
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

public class CarCheckHistoryActivity extends BaseActivity implements View.OnClickListener, HistoryPresenter.HistoryCallback {

  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.tv_tile)
  TextView mTvTitle;
  @BindView(R.id.tv_my_orders)
  TextView mTvRight;
  @BindView(R.id.rv_history_list)
  RecyclerView mRecyclerView;
  @BindView(R.id.empty)
  TextView mEmptyView;
  @BindView(R.id.tv_bottom)
  TextView mBottomView;
  @BindView(R.id.refresh)
  SmartRefreshLayout mSmartRefreshLayout;
  /**
   * Each element the adapter receives is itself a List of VehicalCheckHistory, matching the
   * List<List<...>> response body.
   */
  private VehicalCheckHistoryAdapter historyAdapter;
  /**
   * Assigned only in initData when the intent has extras; it is also handed back to
   * CarCheckActivity on back navigation.
   */
  private UserInfo userInfo;


  /**
   * 获取车检历史列表
   */
  private void fetchCheckHistory() {

    LoadingDialogHelper.showLoading(this);
    RequestVehicalCheckHistory request = new RequestVehicalCheckHistory();
    // The request is scoped to the tid of element 0 of the vehicle list, so that list must be
    // non-empty.
    request.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
    HistoryPresenter presenter = new HistoryPresenter();
    presenter.loadHistory(request, this);
  }

  @Override
  public void onHistoryResult(ResponseInfo<List<List<VehicalCheckHistory>>> mResponseInfo, boolean success, String description) {
    // The dialog is dismissed before the result is inspected, so it closes on success, failure and
    // any head code.
    LoadingDialogHelper.dismissLoading();
    if (success) {
      //请求成功
      if (TextUtils.equals(mResponseInfo.getHead().getCode(), "200")) {
        List<List<VehicalCheckHistory>> data = mResponseInfo.getBody();
        // A null body and an empty body are treated alike and show the no-history message.
        if (data == null || data.size() == 0) {
          //空数据
          mRecyclerView.setVisibility(View.GONE);
          mEmptyView.setVisibility(View.VISIBLE);
          mEmptyView.setText(R.string.check_no_history_result);
        } else {
          mRecyclerView.setVisibility(View.VISIBLE);
          mEmptyView.setVisibility(View.GONE);
          //有数据
          historyAdapter.clear();
          historyAdapter.addAll(data);
          historyAdapter.notifyDataSetChanged();
        }
      }
    } else {
      // On failure the presenter's description text is shown in place of the list.
      mRecyclerView.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      //请求失败
      mEmptyView.setText(description);
    }
  }


  @Override
  protected void initViews(Bundle savedInstanceState) {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_divider);
    dividerItemDecoration.setDrawable(drawable);
    mRecyclerView.addItemDecoration(dividerItemDecoration);
    historyAdapter = new VehicalCheckHistoryAdapter(this, new ArrayList<>());
    mRecyclerView.setAdapter(historyAdapter);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The bottom marker shows only when the last item is fully visible: with 5 items, position
        // 4 equals 5 - 1. With no items the manager reports -1 and the count is 0, so -1 equals 0
        // - 1 and the marker also shows.
        int lastPosition = manager.findLastCompletelyVisibleItemPosition();
        int totals = manager.getItemCount();
        if (lastPosition == totals - 1) {
          mBottomView.setVisibility(View.VISIBLE);
        } else {
          mBottomView.setVisibility(View.GONE);
        }
      }
    });

    // Load-more is switched off, so pull-down refresh is the only gesture that triggers a new
    // fetch.
    mSmartRefreshLayout.setEnableLoadmore(false);
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // The no-argument Handler posts to the current thread's looper, so the refetch runs on the
        // UI thread one second (1000 ms) after the pull.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (historyAdapter != null) {
              historyAdapter.clear();
            }
            fetchCheckHistory();
            // finishRefresh runs right after the request is sent, so the refresh header closes
            // before results arrive and the loading dialog covers the wait.
            mSmartRefreshLayout.finishRefresh();
          }
        }, 1000);
      }
    });

  }

  @Override
  protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
    mTvTitle.setText(getString(R.string.check_history));
    mTvRight.setVisibility(View.GONE);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_vehical_history;
  }

  @Override
  protected int getContainerId() {
    return 0;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The "user_info" key must match the one onClick uses when passing the user back to
    // CarCheckActivity.
    Bundle b = getIntent().getExtras();
    if (b != null) {
      userInfo = (UserInfo) b.getSerializable("user_info");
      fetchCheckHistory();
    }
  }

  @OnClick(R.id.iv_back)
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfo);
        // The same UserInfo object is put back under "user_info" so CarCheckActivity can read it
        // as on its first launch.
        ActivityNavigator.getInstance().startAndFinish(this, CarCheckActivity.class, bundle);
        break;
    }
  }
}
