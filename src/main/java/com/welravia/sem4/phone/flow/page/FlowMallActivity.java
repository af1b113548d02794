/*
 * Shows the data-flow usage for the id passed in, and links to that id's orders and to buying more
 * packages. initViews reads the "tid" extra. initData scrolls to the top, sends the package-info
 * request through FlowPackageModel and prepares the recycler list. The model reports back through
 * onPackageInfoResult, which dismisses the loading dialog and fills in the total and base usage
 * text, the progress bars and the package list. Clicks on the back icon, the orders text and the
 * buy text arrive at onClick, and the last two pass the same tid on to the next screen.
 */
package com.welravia.sem4.phone.flow.page;

import app.flow.ui.FlowPackageAdapter;
import app.core.base.module.flow.model.FlowPackageModel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.RequestGetPackageInfo;
import com.welravia.common.model.FlowBasePackageInfo;
import com.welravia.common.model.FlowPackageInfo;
import com.welravia.common.util.DateUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.util.List;

public class FlowMallActivity extends BaseActivity implements
    View.OnClickListener, FlowPackageModel.PackageInfoCallback {

  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.tv_my_orders)
  TextView mTvMyOrders;
  @BindView(R.id.tv_flow_total_num)
  TextView mTvFlowTotalNum;
  @BindView(R.id.tv_flow_used_num)
  TextView mTvFlowUsedNum;
  @BindView(R.id.pb_flow_total)
  ProgressBar mPbFlowTotal;
  @BindView(R.id.tv_base_flow_package_name)
  TextView mTvBaseFlowPackageName;
  @BindView(R.id.tv_base_flow_package_num)
  TextView mTvBaseFlowPackageNum;
  @BindView(R.id.tv_base_flow_package_used)
  TextView mTvBaseFlowPackageUsed;
  @BindView(R.id.pb_flow_base_total)
  ProgressBar mPbFlowBaseTotal;
  @BindView(R.id.tv_buy_package)
  TextView mTvBuyPackage;
  @BindView(R.id.rv_base_packages)
  XRecyclerView mRecyclerView;
  @BindView(R.id.scrollView)
  ScrollView mScrollView;
  @BindView(R.id.empty)
  TextView mEmptyView;

  /**
   * Sent with the info request and forwarded to the orders and buy screens. It keeps its initial
   * value when the intent has no extras.
   */
  private String packageId = "";// "tid" extra passed by the launching intent

  @Override
  protected int getContainerId() {
    return 0;
  }


  @Override
  protected void initViews(Bundle icicle) {
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // If extras exist but contain no "tid", Bundle.getString returns null and that null replaces
      // the initial value.
      packageId = bundle.getString("tid");
    }
  }

  @Override
  public void initHeader(Bundle icicle, HeaderLayout header) {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_flow_mall;
  }

  @Override
  public void initData(Bundle icicle) {

    // Posted with a 200 ms delay, so the scroll happens after initData has returned rather than
    // during it.
    mScrollView.postDelayed(() -> {
      mScrollView.fullScroll(View.FOCUS_UP);
    }, 200);
    // The request goes out before the layout manager is set below. The adapter itself is attached
    // only later, in onPackageInfoResult.
    fetchPackageInfo();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    // Pull-to-refresh and load-more are both off, so the list shows only the packages from a
    // single response.
    mRecyclerView.setPullRefreshEnabled(false);
    mRecyclerView.setLoadingMoreEnabled(false);
  }


  // Requests the flow package info for the current tid
  private void fetchPackageInfo() {
    // With no network it only shows a toast and returns. No dialog is shown and no request is
    // sent, so onPackageInfoResult never runs and the views keep their layout defaults.
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtils.showToast(this, R.string.network_unavailable);
      return;
    }
    // This dialog is dismissed first thing in onPackageInfoResult, on success and on failure
    // alike.
    LoadingDialogHelper.showLoading(this);
    RequestGetPackageInfo requestGetPackageInfo = new RequestGetPackageInfo();
    requestGetPackageInfo.setTid(packageId);
    // The enterprise code is a fixed literal sent with every request.
    requestGetPackageInfo.setAutoEnterpriseCode("DNQC");
    FlowPackageModel packageModel = new FlowPackageModel();
    // Passing this as the PackageInfoCallback routes the result back to onPackageInfoResult.
    packageModel.getPackageInfo(requestGetPackageInfo, this);

  }

  @OnClick({R.id.iv_back, R.id.tv_my_orders, R.id.tv_buy_package})
  @Override
  public void onClick(View v) {
    Bundle bundle;
    switch (v.getId()) {
      // Plays the slide animation and closes this screen.
      case R.id.iv_back:
        overridePendingTransition(R.anim.activity_in_from_left,
            R.anim.activity_out_to_left);
        finish();
        break;
      // Both navigation cases put packageId under "tid", the same key initViews reads, so the next
      // screen gets the same id.
      case R.id.tv_my_orders:
        bundle = new Bundle();
        bundle.putString("tid", packageId);
        ActivityNavigator.getInstance()
            .startActivity(this, FlowMallOrdersActivity.class, bundle);
        break;
      case R.id.tv_buy_package:
        bundle = new Bundle();
        bundle.putString("tid", packageId);
        ActivityNavigator.getInstance()
            .startActivity(this, FlowBuyPackageListActivity.class, bundle);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPackageInfoResult(ResponseInfo<FlowBasePackageInfo> responseInfo, boolean res,
      String message) {
    // Dismissed before any check, so the dialog closes even when the request fails or returns no
    // body.
    LoadingDialogHelper.dismissLoading();
    // When res is true but responseInfo or its body is null, nothing is updated and no message is
    // shown.
    if (res) {
      if (responseInfo != null) {
        FlowBasePackageInfo flowBasePackageInfo = responseInfo.getBody();
        if (flowBasePackageInfo != null) {
          double totalFlow = flowBasePackageInfo.getTotalFlow();
          double useTotalFlow = flowBasePackageInfo.getUseTotalFlow();
          int useTotalFlowPrecent = flowBasePackageInfo.getUseTotalFlowPrecent();
          // The pattern "0.0" gives one decimal place, for example 1536 / 1024 = 1.5 becomes
          // "1.5".
          DecimalFormat df = new DecimalFormat("0.0");
          // Values are treated as MB. A value of 1024 or more is divided by 1024 and shown in G
          // with one decimal. A value below 1024 is concatenated as a raw double, so 512 shows as
          // "512.0MB". Zero or a negative value shows "0MB".
          if (totalFlow > 0) {
            //单位显示调整
            double total_flow = totalFlow / 1024;
            if (total_flow >= 1) {
              mTvFlowTotalNum.setText("共" + df.format(total_flow) + "G");
            } else {
              mTvFlowTotalNum.setText("共" + totalFlow + "MB");
            }
          } else {
            mTvFlowTotalNum.setText("共0MB");
          }

          if (useTotalFlow > 0) {
            //单位显示调整
            double use_total_flow = useTotalFlow / 1024;
            if (use_total_flow >= 1) {
              mTvFlowUsedNum.setText("已使用" + df.format(use_total_flow) + "G");
            } else {
              mTvFlowUsedNum.setText("已使用" + useTotalFlow + "MB");
            }
          } else {
            mTvFlowUsedNum.setText("已使用0MB");
          }

          // The percent comes straight from the response, not from the two totals above. At 0 the
          // current drawable is left as it is. At 80 or more the bar turns orange, and any other
          // non-zero value turns it green.
          mPbFlowTotal.setProgress(useTotalFlowPrecent);
          if (useTotalFlowPrecent != 0) {
            if (useTotalFlowPrecent >= 80) {
              mPbFlowTotal.setProgressDrawable(
                  getResources().getDrawable(R.drawable.layer_list_progress_orange));
            } else {
              mPbFlowTotal.setProgressDrawable(
                  getResources().getDrawable(R.drawable.layer_list_progress_green));
            }
          }

          double baseFlow = flowBasePackageInfo.getBaseFlow();
          double useBaseFlow = flowBasePackageInfo.getUseBaseFlow();
          int useBaseFlowPrecent = flowBasePackageInfo.getUseBaseFlowPrecent();
          String baseDate = flowBasePackageInfo.getBaseDate();
          // Without a base date from the server, the expiry shown in the label falls back to
          // DateUtil.getLastDayOfMonth().
          if (TextUtils.isEmpty(baseDate)) {
            mTvBaseFlowPackageName.setText("基础套餐（" + DateUtil.getLastDayOfMonth() + "失效）");
          } else {
            mTvBaseFlowPackageName.setText("基础套餐（" + baseDate + "失效）");
          }

          // Same MB/G rule as the totals above, here applied to the base package.
          if (baseFlow > 0) {
            //单位显示调整
            double base_flow = baseFlow / 1024;
            if (base_flow >= 1) {
              mTvBaseFlowPackageNum.setText("共" + df.format(base_flow) + "G");
            } else {
              mTvBaseFlowPackageNum.setText("共" + baseFlow + "MB");
            }
          } else {
            mTvBaseFlowPackageNum.setText("共0MB");
          }

          if (useBaseFlow > 0) {
            //单位显示调整
            double use_base_flow = useBaseFlow / 1024;
            if (use_base_flow >= 1) {
              mTvBaseFlowPackageUsed.setText("已使用" + df.format(use_base_flow) + "G");
            } else {
              mTvBaseFlowPackageUsed.setText("已使用" + useBaseFlow + "MB");
            }
          } else {
            mTvBaseFlowPackageUsed.setText("已使用0MB");
          }

          // Same drawable rule as the total bar: unchanged at 0, green below 80, orange from 80
          // up.
          mPbFlowBaseTotal.setProgress(useBaseFlowPrecent);
          if (useBaseFlowPrecent != 0) {
            if (useBaseFlowPrecent >= 80) {
              mPbFlowBaseTotal.setProgressDrawable(
                  getResources().getDrawable(R.drawable.layer_list_progress_orange));
            } else {
              mPbFlowBaseTotal.setProgressDrawable(
                  getResources().getDrawable(R.drawable.layer_list_progress_green));
            }
          }

          List<FlowPackageInfo> packageList = flowBasePackageInfo.getPackageList();
          // A null or empty list sets no adapter and shows mEmptyView instead. The empty view is
          // made visible directly and is also passed to setEmptyView.
          if (packageList != null && packageList.size() != 0) {
            FlowPackageAdapter adapter = new FlowPackageAdapter(FlowMallActivity.this,
                R.layout.item_flow_base_list, packageList);
            mRecyclerView.setAdapter(adapter);
          } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setEmptyView(mEmptyView);
          }

        }

      }

    } else {
      // On failure the message from the callback is shown as a toast, and the views keep whatever
      // they showed before.
      ToastUtils.showToast(this, message);
    }
  }


}
