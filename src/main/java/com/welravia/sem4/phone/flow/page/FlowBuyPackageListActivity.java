/*
 * Shows flow packages in a two-column paged grid and starts a WeChat payment for the one the user
 * confirms. initData reads the tid extra and loads page 1. Scrolling to the end loads the next
 * page, and the loader answers through onRefreshResult or onLoadMoreResult. Tapping a package
 * opens a ShareDialog whose confirm calls onShare, which submits a commodity order. onOrderResult
 * turns the returned payment parameters into a PayReq and sends it, after writing order number,
 * tid and package id into AppManager, where FlowBuyPackageSuccessActivity reads them.
 */
package com.welravia.sem4.phone.flow.page;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.flowmall.RequestFetchFlowBuyPackageList;
import com.welravia.common.https.flowmall.RequestFlowCommodityOrder;
import com.welravia.common.model.CommodifyOrderInfo;
import com.welravia.common.model.FlowBuyPackageInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.flow.ui.FlowBuyPackageAdapter;
import app.core.biz.modules.flow.data.FlowBuyPackageLoader;
import app.core.biz.modules.flow.data.FlowOrderSubmitter;

/**
 * Description: 流量商城套餐列表页
 */

public class FlowBuyPackageListActivity extends BaseActivity implements View.OnClickListener,
        FlowBuyPackageLoader.RefreshCallback, FlowBuyPackageLoader.LoadMoreCallback,
        FlowBuyPackageAdapter.BuyPackageListener, ShareDialog.OnShareListener, FlowOrderSubmitter
        .CommodityOrderCallback {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.rv_flow_package_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    TextView mEmptyView;

    private FlowBuyPackageAdapter mAdapter;
    /**
     * Last page requested: it starts at 1, is pre-incremented before each load-more request and
     * stepped back when that request fails.
     */
    private int mPageIndex = 1;
    /**
     * Taken from the "tid" extra; it stays null when the intent has no extras, and is passed on to
     * the order list and the order request.
     */
    private String mTid;
    /**
     * Replaced on every load, so it refers only to the latest loader.
     */
    private FlowBuyPackageLoader mRequest;
    /**
     * Commodity id of the package last passed to onShare, kept because onOrderResult gets only the
     * order response.
     */
    private String mPackageId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_buy_package_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Two columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager
                .VERTICAL, false));
        // Pull-to-refresh is off, so the onRefresh below stays empty and only load-more is wired.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(-1);
        // Starts with no rows; data arrives in onRefreshResult.
        mAdapter = new FlowBuyPackageAdapter(this, new ArrayList<FlowBuyPackageInfo>());
        mAdapter.setBuyPackageListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTid = bundle.getString("tid");
        }

        // Reset so the first load always asks for page 1.
        mPageIndex = 1;
        loadFirstPage();
    }

    private void loadFirstPage() {

        // Offline it only toasts; no loading dialog has been shown yet, so there is nothing to
        // dismiss.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this);
        RequestFetchFlowBuyPackageList request = new RequestFetchFlowBuyPackageList();
        request.setAutoEnterpriseCode("DNQC");
        request.setPageIndex(mPageIndex);
        request.setPageSize(10);

        mRequest = new FlowBuyPackageLoader("0");
        // The cast picks the refresh callback, since this activity implements both loader
        // callbacks; the answer comes to onRefreshResult.
        mRequest.load(request, (FlowBuyPackageLoader.RefreshCallback) this);
    }

    private void loadNextPage() {
        // The check runs before the increment, so an offline attempt leaves mPageIndex unchanged.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            mRecyclerView.a();
            return;
        }

        RequestFetchFlowBuyPackageList request = new RequestFetchFlowBuyPackageList();
        request.setAutoEnterpriseCode("DNQC");
        // Example: after page 1 this sends 2; if that fails, onLoadMoreResult steps back to 1 and
        // the next scroll asks for 2 again.
        request.setPageIndex(++mPageIndex);
        request.setPageSize(10);

        mRequest = new FlowBuyPackageLoader("1");
        mRequest.load(request, (FlowBuyPackageLoader.LoadMoreCallback) this);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_my_orders})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_my_orders://我的订单
                Bundle bundle = new Bundle();
                // Passes tid to the order list as the "tid" extra.
                bundle.putString("tid", mTid);
                ActivityNavigator.getInstance().startActivity(this, FlowMallOrdersActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onLoadMoreResult(ResponseInfo<List<FlowBuyPackageInfo>> responseInfo, boolean success, String
            errorMsg) {

        if (success) {

            if (responseInfo == null) {
                return;
            }

            List<FlowBuyPackageInfo> info = responseInfo.getBody();
            // An empty page adds no rows and leaves the current ones in place.
            if (info == null || info.size() == 0) {
                //No more data
            } else {
                mAdapter.addData(info);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
            // Undoes the increment from loadNextPage so the failed page is requested again.
            mPageIndex--;
        }

        mRecyclerView.a();
    }

    @Override
    public void onRefreshResult(ResponseInfo<List<FlowBuyPackageInfo>> responseInfo, boolean success, String
            errorMsg) {
        // Dismissed first, so the dialog shown in loadFirstPage closes on every result path.
        LoadingDialogHelper.dismissLoading();
        if (success) {

            if (responseInfo == null) {
                return;
            }

            List<FlowBuyPackageInfo> info = responseInfo.getBody();
            if (info == null || info.size() == 0) {
                //暂无产品套餐
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setEmptyView(mEmptyView);
            } else {
                // Cleared before adding, so a repeated first load replaces rows rather than
                // appending them.
                mAdapter.clearData();
                mAdapter.addData(info);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
            // A failure shows the same empty view as an empty first page.
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setEmptyView(mEmptyView);
        }

        mRecyclerView.b();
    }

    @Override
    public void onBuyPackageSelected(FlowBuyPackageInfo info) {

        ShareDialog shareDialog = new ShareDialog(this, R.style.share_dialog);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCommodityName(info.getCommodityName());
        // Shown price is priceNew when isNew is "1", otherwise price; for example, isNew "1",
        // priceNew 9.9 and price 15 show 9.9.
        shareDialog.setPrice((info.getIsNew().equals("1") ? info.getPriceNew() : info.getPrice
                ()).toString());
        shareDialog.setPackageInfo(info);
        // The dialog's confirm calls onShare below with the package set just above.
        shareDialog.setOnShareListener(this);
        // The package name and shown price are stored through setUserId and setUserName; the
        // success page reads them back as package name and payment amount.
        AppManager.getInstance().setUserId(info.getCommodityName());
        AppManager.getInstance().setUserName(info.getIsNew().equals("1") ? info.getPriceNew().toString() : info
                .getPrice().toString());
        shareDialog.show();
    }

    @Override
    public void onShare(FlowBuyPackageInfo packageInfo) {

        //商城下单
        LoadingDialogHelper.showLoading(this);
        RequestFlowCommodityOrder request = new RequestFlowCommodityOrder();

        mPackageId = packageInfo.getCommodityId();
        request.setTid(mTid);
        request.setCommodityId(packageInfo.getCommodityId());
        request.setPayType("0");
        request.setTradeType("APP");
        request.setSpbillCreateIp(NetworkUtil.getIpAddress());

        request.setEmail(AppManager.getInstance().getAvatarUrl());

        FlowOrderSubmitter submitter = new FlowOrderSubmitter();
        // The answer comes back through onOrderResult, which also dismisses the loading dialog
        // shown above.
        submitter.submit(request, this);

    }

    @Override
    public void onOrderResult(ResponseInfo<CommodifyOrderInfo> responseInfo, boolean
            success, String errorMsg) {

        LoadingDialogHelper.dismissLoading();
        if (success) {

            String orderNo = responseInfo.getBody().getOutTradeNo();
            String payParam = responseInfo.getBody().getOrderBody();

            // The same id both registers the app and fills the request's appId.
            final String WX_APP_ID = "YOUR_WX_APP_ID";

            // 将该app注册到微信
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(WX_APP_ID);

            // Without WeChat installed it only toasts, and no payment request is sent.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showToast(getApplicationContext(), R.string.wechat_not_installed);
                return;
            }

            // An empty order body skips the payment with no message.
            if (!TextUtils.isEmpty(payParam)) {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                // The order body is parsed as a JSON object of strings; each PayReq field is
                // copied from its lowercase key, and a missing key leaves that field null.
                Map<String, String> map = gson.fromJson(payParam, type);
                PayReq request = new PayReq();
                request.appId = WX_APP_ID;
                request.partnerId = map.get("partnerid");
                request.prepayId = map.get("prepayid");
                request.packageValue = map.get("package");
                request.nonceStr = map.get("noncestr");
                request.timeStamp = map.get("timestamp");
                request.sign = map.get("sign");

                //方便success页面获得数据
                if (!TextUtils.isEmpty(orderNo)) {
                    AppManager.getInstance().setToken(orderNo);
                }
                AppManager.getInstance().setChannel(mTid);
                AppManager.getInstance().setDeviceId(mPackageId);

                api.sendReq(request);
            }

        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }
}
