/*
 * Lists flow-mall orders in a paged RecyclerView and starts WeChat payment for a chosen order. The
 * first load and pull-to-refresh go through fetchOrders with mPageIndex at 1. Load-more goes
 * through fetchMoreOrders, which raises mPageIndex first. OrderLoader answers in onOrderListLoaded
 * or onOrderListLoadedMore, which fill the adapter, show the empty view or roll the page back. A
 * pay tap in FlowOrderAdapter reaches onPayClick, which remembers the order and submits a
 * commodity order. onOrderResult then turns the returned order body into a PayReq and sends it to
 * WeChat; the other adapter action opens a ShareDialog through onOrderAction.
 */
package com.welravia.sem4.phone.flow.page;

import app.flow.ui.FlowOrderAdapter;
import app.core.biz.modules.flow.data.FlowOrderSubmitter;
import app.client.business.module.flow.presenter.OrderLoader;

import android.graphics.drawable.Drawable;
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
import com.welravia.common.https.flowmall.RequestFetchFlowOrderList;
import com.welravia.common.https.flowmall.RequestFlowCommodityOrder;
import com.welravia.common.model.CommodifyOrderInfo;
import com.welravia.common.model.FlowOrderInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowMallOrdersActivity extends BaseActivity implements View.OnClickListener, OrderLoader.RefreshCallback,
		OrderLoader.LoadMoreCallback, FlowOrderAdapter.OrderActionListener, ShareDialog.OnShareListener,
		FlowOrderSubmitter.CommodityOrderCallback {

	@BindView(R.id.iv_back)
	ImageView mIvBcak;
	@BindView(R.id.tv_tile)
	TextView mTvTitle;
	@BindView(R.id.tv_my_orders)
	TextView mTvRight;
	@BindView(R.id.rv_order_list)
	RecyclerView mRecyclerView;
	@BindView(R.id.rl_empty)
	View mEmptyView;
	@BindView(R.id.refresh)
	SmartRefreshLayout mSmartRefreshLayout;

	/**
	 * Order owner id sent with every list request, taken from the "tid" intent extra or, when that
	 * is null or empty, from SpUtils under the same key.
	 */
	private String mTid = "";
	private String mOrderNo = "";
	private String mCommodityCode = "";
	/**
	 * One-based number of the last page requested; fetchMoreOrders raises it before sending, and
	 * onOrderListLoadedMore lowers it again when that page fails or comes back empty.
	 */
	private int mPageIndex = 1;

	private FlowOrderAdapter mAdapter;

	/**
	 * Replaced by a new loader on each request, so it only refers to the most recent load.
	 */
	private OrderLoader mOrderLoader;

	@Override
	public int getLayoutId() {

		return R.layout.activity_flow_mall_orders;
	}

	@Override
	public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

		mTvTitle.setText("我的订单");
		mTvRight.setVisibility(View.GONE);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTid = bundle.getString("tid");
		}

		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {

				// The reload runs 500 ms after the pull, and finishRefresh is called right after
				// the request is issued, so the refresh header closes before the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						mPageIndex = 1;
						fetchOrders();

						mSmartRefreshLayout.finishRefresh();
					}
				}, 500);

			}
		});

		mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {

				fetchMoreOrders();
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// The loading dialog shown here is dismissed either by fetchOrders when there is no
		// network or by onOrderListLoaded when the answer arrives.
		LoadingDialogHelper.showLoading(this);
		fetchOrders();

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		DividerItemDecoration decoration = new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_divider);
		if (drawable != null) {
			decoration.setDrawable(drawable);
		}
		mRecyclerView.addItemDecoration(decoration);

		// The adapter starts with an empty list and is only created after the first request has
		// been issued, so the list callbacks skip the adapter update while mAdapter is null.
		mAdapter = new FlowOrderAdapter(this, new ArrayList<>());
		mAdapter.setOrderActionListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@OnClick({R.id.iv_back})
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Requests page mPageIndex with 10 rows, which is page 1 on the first load and on refresh;
	 * with no network it dismisses the loading dialog, shows a toast and sends nothing.
	 */
	private void fetchOrders() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			LoadingDialogHelper.dismissLoading();
			ToastUtils.showToast(this, R.string.network_unavailable);
			return;
		}

		RequestFetchFlowOrderList request = new RequestFetchFlowOrderList();
		// The fallback value is written back into mTid, so later requests reuse it without reading
		// SpUtils again.
		if (TextUtils.isEmpty(mTid)) {
			mTid = SpUtils.getString("tid", "");
		}
		request.setTid(mTid);
		request.setPageIndex(mPageIndex);
		request.setPageSize(10);
		mOrderLoader = new OrderLoader("0");
		mOrderLoader.loadFirstPage(request, this);
	}

	/**
	 * Same request as fetchOrders, but for the next page. The result arrives in
	 * onOrderListLoadedMore.
	 */
	private void fetchMoreOrders() {
		// Returns before mPageIndex is raised, so there is nothing to roll back, and
		// finishLoadmore is called here because no callback will arrive to do it.
		if(!NetworkUtil.isNetworkAvailable(this)){
			mSmartRefreshLayout.finishLoadmore();
			ToastUtils.showToast(this, R.string.network_unavailable);
			return;
		}
		RequestFetchFlowOrderList request = new RequestFetchFlowOrderList();
		if (TextUtils.isEmpty(mTid)) {
			mTid = SpUtils.getString("tid", "");
		}
		request.setTid(mTid);
		// Raised before sending, e.g. from 1 to 2, so the request asks for the next page of 10;
		// onOrderListLoadedMore undoes this on an empty or failed answer.
		mPageIndex++;
		request.setPageIndex(mPageIndex);
		request.setPageSize(10);
		mOrderLoader = new OrderLoader("1");
		mOrderLoader.loadNextPage(request, this);
	}

	@Override
	protected int getContainerId() {

		return 0;
	}

	@Override
	public void onOrderAction(FlowOrderInfo info) {

		// The dialog closes on back or outside touch and reports to this activity through
		// ShareDialog.OnShareListener; the same order values are also stored in AppManager before
		// it is shown.
		ShareDialog dialog = new ShareDialog(this, R.style.share_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCommodityName(info.getPackageName());
		// getMoney() must be non-null here, since toString is called on it.
		dialog.setPayAmount(info.getMoney().toString());
		dialog.setOrderInfo(info);
		dialog.setOnShareListener(this);
		AppManager.getInstance().setUserId(info.getPackageName());
		AppManager.getInstance().setUserName(info.getMoney().toString());
		AppManager.getInstance().setPhoneNumber(info.getOrderTime());
		dialog.show();
	}

	@Override
	public void onPayClick(FlowOrderInfo info) {

		// Builds the commodity order from the tapped order: tid, commodity id, payType "0",
		// tradeType "APP", the device IP, the order number as out trade number, and AppManager's
		// stored address as email. The answer comes back in onOrderResult.
		RequestFlowCommodityOrder request = new RequestFlowCommodityOrder();
		// Kept so onOrderResult can hand them to AppManager. A second pay tap before the
		// response overwrites them.
		mOrderNo = info.getTid();
		mCommodityCode = info.getCommodityId();
		request.setTid(info.getTid());
		request.setCommodityId(info.getCommodityId());
		request.setPayType("0");
		request.setTradeType("APP");
		String ip = NetworkUtil.getIpAddress();
		request.setSpbillCreateIp(ip);
		request.setOutTradeNo(info.getOrderNum());
		request.setEmail(AppManager.getInstance().getAvatarUrl());
		new FlowOrderSubmitter().submit(request, this);
	}

	@Override
	public void onOrderListLoaded(ResponseInfo<List<FlowOrderInfo>> response
			, boolean state, String mgs) {

		// Answers a first-page load from fetchOrders, so the loading dialog from initData is
		// dismissed on every outcome.
		LoadingDialogHelper.dismissLoading();
		if (state) {
			List<FlowOrderInfo> list = response.getBody();
			// A successful answer with a null or empty body counts as no orders: the empty view
			// replaces the whole refresh layout, so pull-to-refresh is hidden too.
			if (list == null || list.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mSmartRefreshLayout.setVisibility(View.GONE);
				return;
			}
			if (mAdapter != null) {
				// On a non-empty first page the adapter is updated through its a methods and
				// notifyDataSetChanged redraws every row.
				mAdapter.a();
				mAdapter.a(list);
				mAdapter.notifyDataSetChanged();
			}

		} else {
			// A failed load shows the server message and the empty view, as for an empty list.
			ToastUtils.showToast(getApplicationContext(), mgs);
			mEmptyView.setVisibility(View.VISIBLE);
			mSmartRefreshLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onOrderResult(ResponseInfo<CommodifyOrderInfo> response, boolean state, String mgs) {

		// Only a successful, non-null response leads to payment; response.getBody() must also be
		// non-null, since both of its values are read without a check.
		if (state) {
			if (response != null) {
				String token = response.getBody().getOutTradeNo();
				String body = response.getBody().getOrderBody();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {
				}.getType();
				// The order body is a JSON object of string values; its keys partnerid, prepayid,
				// package, noncestr, timestamp and sign are copied one to one into the PayReq
				// below.
				Map<String, String> map = gson.fromJson(body, type);
				IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
				msgApi.registerApp("YOUR_WX_APP_ID");
				// Without WeChat installed, only a toast is shown, and neither the token nor the
				// order values reach AppManager.
				if (!msgApi.isWXAppInstalled()) {
					ToastUtils.showToast(this,R.string.wechat_not_installed);
				} else {
					PayReq request = new PayReq();
					request.appId = "YOUR_WX_APP_ID";
					request.partnerId = map.get("partnerid");
					request.prepayId = map.get("prepayid");
					request.packageValue = map.get("package");
					request.nonceStr = map.get("noncestr");
					request.timeStamp = map.get("timestamp");
					request.sign = map.get("sign");
					//将token等信息传递给AppManager
					AppManager.getInstance().setToken(token);
					// mOrderNo and mCommodityCode hold the values saved by the latest onPayClick,
					// not values from this response.
					AppManager.getInstance().setChannel(mOrderNo);
					AppManager.getInstance().setDeviceId(mCommodityCode);
					msgApi.sendReq(request);//发送调用微信
				}
			}

		}else {
			ToastUtils.showToast(getApplicationContext(), mgs);
		}
	}

	@Override
	public void onOrderListLoadedMore(ResponseInfo<List<FlowOrderInfo>> response
			, boolean state, String mgs) {

		// Answers a load-more request; every path ends with finishLoadmore so the footer stops
		// spinning.
		if (state) {
			List<FlowOrderInfo> list = response.getBody();
			// An empty page steps mPageIndex back. It finishes load-more itself
			// because it returns early.
			if (list == null || list.size() == 0) {
				mPageIndex--;
				mSmartRefreshLayout.finishLoadmore();
				ToastUtils.showToast(getApplicationContext(), R.string.load_no_more_data);
				return;
			}
			if (mAdapter != null) {
				// New rows are passed to the adapter without the first call used in
				// onOrderListLoaded, and the list is redrawn.
				mAdapter.a(list);
				mAdapter.notifyDataSetChanged();
			}

		} else {
			// Failure steps the page back as well: if page 3 fails, mPageIndex returns to 2 and
			// the next load-more asks for page 3 again.
			mPageIndex--;
			ToastUtils.showToast(getApplicationContext(), mgs);
		}
		mSmartRefreshLayout.finishLoadmore();
	}
}
