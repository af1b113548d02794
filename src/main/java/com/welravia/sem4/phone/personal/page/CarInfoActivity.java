/*
 * Shows the user's bound vehicles in a list and lets the user add, unbind, renumber or choose the
 * default vehicle. Loading and each successful change go through fetchUserBaseInfo: it shows a
 * loading dialog and requests the user's base info, and onUserBaseInfoResult refills the adapter,
 * stores the default vehicle's tid in SpUtils under "tid" and posts a sticky UserBaseInfoEvent.
 * Unbind, set-default and renumber each open a dialog first, send their own request, and re-fetch
 * when the head code is "200". A sticky CarAddedEvent carrying the add-success text also
 * re-fetches; EventBus registration happens in initHeader and is undone in onDestroy.
 */
package com.welravia.sem4.phone.personal.page;

import app.carinfo.adapter.CarListAdapter;
import app.core.biz.module.personal.event.CarAddedEvent;
import app.core.biz.api.personal.event.UserBaseInfoEvent;
import app.user.request.UnbindCarRequester;
import app.user.request.UpdateCarNumRequester;
import app.user.request.UpdateDefaultCarRequester;
import app.user.request.UserBaseInfoRequester;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.ScreenUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.https.personal.carinfo.RequestUnBindCar;
import com.welravia.common.https.personal.carinfo.RequestUpdateCarNum;
import com.welravia.common.https.personal.carinfo.RequestUpdateDefaultCar;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.Vehicle;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter reports taps on a row's checkbox, plate number and unbind control back through the
 * three CarListAdapter listener interfaces, which initViews wires to this activity.
 */
public class CarInfoActivity extends BaseActivity
		implements View.OnClickListener, UserBaseInfoRequester.UserBaseInfoCallback,
		CarListAdapter.CheckListener, CarListAdapter.CarNumListener, CarListAdapter.UnbindListener,
		UnbindCarRequester.UnbindCarCallback {
	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.tv_tile)
	TextView mTvTitle;
	@BindView(R.id.tv_my_orders)
	TextView mTvRight;
	@BindView(R.id.ll_head)
	LinearLayout mHeadView;
	@BindView(R.id.rv_car_info_list)
	XRecyclerView mRecyclerView;
	@BindView(R.id.rl_no_car)
	View mEmptyView;
	@BindView(R.id.btn_add_car)
	Button mBtnAddCar;
	private CarListAdapter adapter;
	// 添加车辆需要传递
	private UserBaseInfo userBaseInfo = new UserBaseInfo();
	/**
	 * Shared by onUnbind and onCheckChanged: each call replaces it, and their callbacks read this
	 * field rather than a local, so they dismiss whichever PasswordDialog was created last.
	 */
	private PasswordDialog dialog;
	// 选定默认车辆的tid
	private String selectedTid = "";
	/**
	 * Rebuilt from scratch on every successful fetch that has a body, then posted as a sticky
	 * event.
	 */
	private UserBaseInfoEvent carInfoHeader;

	@Override
	public int getLayoutId() {
		return R.layout.activity_car_info;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		fetchUserBaseInfo();
	}

	@Override
	protected int getContainerId() {
		return 0;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// 配置下拉刷新
		mRecyclerView.setPullRefreshEnabled(false);
		// With pull-to-refresh and load-more both off, the list changes only when a fetch result
		// arrives.
		mRecyclerView.setLoadingMoreEnabled(false);
		// 使用分割线
		DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_divider);
		// If the drawable cannot be loaded, the decoration keeps its default divider.
		if (drawable != null) {
			divider.setDrawable(drawable);
		}
		mRecyclerView.addItemDecoration(divider);
		// The adapter starts empty; rows arrive with the first successful fetch.
		List<Vehicle> data = new ArrayList<>();
		adapter = new CarListAdapter(this, R.layout.item_car_info_list, data);
		adapter.setCheckListener(this);
		adapter.setCarNumListener(this);
		adapter.setUnbindListener(this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {
		mTvTitle.setText(getString(R.string.car_info));
		mTvRight.setVisibility(View.GONE);
		// Because the CarAddedEvent subscriber is sticky, registering here at once delivers any
		// CarAddedEvent posted earlier, which can start a second fetch alongside the one from
		// initData.
		EventBus.getDefault().register(this);
	}

	// 查询用户基本信息的回调，带头部
	@Override
	public void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> response, boolean successful, String msg) {
		// The loading dialog is dismissed on every result, including failures, matching the
		// showLoading in fetchUserBaseInfo.
		LoadingDialogHelper.dismissLoading();
		// On failure only msg is toasted; the list, header and stored tid keep their previous
		// state.
		if (successful) {
			if (response != null) {
				userBaseInfo = response.getBody();
				// A null body sets userBaseInfo to null and skips the header update and the post.
				if (userBaseInfo != null) {
					List<Vehicle> vehicleList = userBaseInfo.getVehicleList();
					carInfoHeader = new UserBaseInfoEvent();
					carInfoHeader.setUserType(userBaseInfo.getUserType());
					if (vehicleList != null && vehicleList.size() != 0) {
						// Every vehicle is scanned. If several have isDefault "1", the last one
						// wins. If none do, both the header tid and the stored "tid" are
						// cleared.
						carInfoHeader.setTid("");
						SpUtils.putString("tid", "");
						// Example: isDefault values "1", "0", "1" on tids T1, T2, T3 leave both
						// the header tid and "tid" set to T3.
						for (Vehicle vehicle : vehicleList) {
							if (TextUtils.equals("1", vehicle.getIsDefault())){
								carInfoHeader.setTid(vehicle.getTid());
								SpUtils.putString("tid", vehicle.getTid());
							}
						}
						// The header row is visible only while at least one vehicle exists.
						mHeadView.setVisibility(View.VISIBLE);
						adapter.a();
						adapter.a(vehicleList);
						adapter.notifyDataSetChanged();
					} else {
						// INVISIBLE rather than GONE below keeps the header's space in the layout.
						mEmptyView.setVisibility(View.VISIBLE);
						// 隐藏头部
						mHeadView.setVisibility(View.INVISIBLE);
						mRecyclerView.setEmptyView(mEmptyView);
						// 设置tId为空
						SpUtils.putString("tid", "");
						carInfoHeader.setTid("");
					}
					carInfoHeader.setAvatarPic(userBaseInfo.getAvatarPic());
					// A null or empty account is posted as "".
					if (!TextUtils.isEmpty(userBaseInfo.getAccount())) {
						carInfoHeader.setAccount(userBaseInfo.getAccount());
					} else {
						carInfoHeader.setAccount("");
					}
					// Sticky posting lets subscribers that register later still receive the latest
					// header data.
					EventBus.getDefault().postSticky(carInfoHeader);
				}
			}
		} else {
			ToastUtils.showToast(getApplicationContext(), msg);
		}
	}

	// 请求用户基本信息
	private void fetchUserBaseInfo() {
		// The offline check returns before showLoading, so no dismiss is needed on this path.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_unavailable);
			return;
		}

		// Paired with dismissLoading at the top of onUserBaseInfoResult.
		LoadingDialogHelper.showLoading(this);
		RequestFetchUserBaseInfo request = new RequestFetchUserBaseInfo();
		UserBaseInfoRequester requester = new UserBaseInfoRequester();
		requester.fetch(request, this);
	}

	@Override
	public void onUnbindCarResult(ResponseInfo response, boolean successful, String msg) {
		// Success needs both the flag and a head code of exactly "200"; any other outcome only
		// toasts the failure text.
		if (successful && response.getHead().getCode().equals("200")){
			if (adapter != null) {
				adapter.a();
			}
			ToastUtils.showToast(this, R.string.car_info_unbind_success);
			fetchUserBaseInfo();
		}else{
			ToastUtils.showToast(this, R.string.car_info_unbind_fail);
		}
	}

	@Override
	@OnClick({ R.id.btn_add_car, R.id.iv_back })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_car:
				Bundle bundle = new Bundle();
				// Sends whatever userBaseInfo holds now: the initial empty object before the first
				// fetch returns, otherwise the last response body.
				bundle.putSerializable("user_base_info", userBaseInfo);
				ActivityNavigator.getInstance().startActivity(this, AddCarActivity.class, bundle);
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onUserBaseInfoEvent(CarAddedEvent event){
		// 接收更新已绑车辆信息
		if (event.getMessage().equals(getResources().getString(R.string.car_info_add_success))){
			// The event text is compared with the localized add-success string, so the add-car
			// screen has to post exactly that text to cause a refresh.
			fetchUserBaseInfo();
		}
	}

    @Override
    public void onUnbind(final Vehicle vehicle) {
		dialog = new PasswordDialog(this,R.style.NormalDialogStyle);
		dialog.setMessage(getString(R.string.car_info_unbind_tip));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCallback(new PasswordDialog.Callback() {
			@Override
			public void onButtonClick(PasswordDialog.ButtonType buttonType, String message, String inputMessage) {
				switch (buttonType) {
					case POSITIVE:
						// 发送解绑请求
						unbindCar(vehicle);
					// POSITIVE has no break and falls through to here, so the dialog closes in
					// both cases; by then unbindCar has already submitted its request or shown the
					// offline toast.
					case NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		});
		dialog.show();
    }

    // 解绑车辆
	private void unbindCar(final Vehicle vehicle) {
		// When offline, nothing is sent and the list stays as it is.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,R.string.network_unavailable);
			return;
		}
		RequestUnBindCar request = new RequestUnBindCar();
		// The request carries only the vehicle's tid.
		request.setTid(vehicle.getTid());
		UnbindCarRequester unbindCarRequester = new UnbindCarRequester();
		unbindCarRequester.submit(request,this);
	}

	/**
	 * 点击车牌号，弹出dialog，进行编辑
	 */
    @Override
    public void onCarNumClick(final String tid, String carNum) {
		final Dialog numDialog = new Dialog(this, R.style.NormalDialogStyle);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_car_number, null);
		final EditText editText = dialogView.findViewById(R.id.et_car_num);
		Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
		Button btnConfrim = dialogView.findViewById(R.id.btn_confrim);
		// Pre-fills the current plate and puts the cursor at its end, so the user can edit rather
		// than retype it.
		if (!TextUtils.isEmpty(carNum)){
			editText.setText(carNum);
			editText.setSelection(carNum.length());
		}
		// 取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                numDialog.dismiss();
			}
		});
		// 确定按钮
		btnConfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Whitespace-only input is rejected and the dialog stays open; accepted input is
				// sent trimmed.
				if (TextUtils.isEmpty(editText.getText().toString().trim())){
					ToastUtils.showToast(getApplicationContext(),R.string.car_info_car_num);
				}else{
                        updateCarNum(tid, editText.getText().toString().trim());
                        // The dialog closes right after submitting; the outcome is reported later
                        // only by a toast.
                        numDialog.dismiss();
				}
			}
		});
		Window window = numDialog.getWindow();
		if (window != null) {
			//设置对话框大小
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Example: a 1080 px wide, 1920 px high screen gives a width of 810 px and a y offset
			// of -192, which lifts the dialog above its default centered spot.
			attributes.width = (int) (ScreenUtils.getInstance(this).getScreenWidth() * 0.75f);
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			//这句就是设置dialog横向移动的
			attributes.x = 0;
			//这句就是设置dialog纵向移动的
			attributes.y = -Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.1f);
			window.setAttributes(attributes);
			// Clearing these two flags lets the EditText take focus and bring up the soft
			// keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			//这句设置我de dialog在软键盘上方显示(既不遮挡EditText)
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		numDialog.setContentView(dialogView);
		// Back and outside taps are ignored, so only the two buttons close the dialog.
		numDialog.setCancelable(false);
		numDialog.setCanceledOnTouchOutside(false);
		numDialog.show();
    }

	/**
	 * 点击更新车牌号
	 * @param tid
	 * @param carNum
	 */
	private void updateCarNum(String tid, String carNum) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,R.string.network_unavailable);
			return;
		}
		RequestUpdateCarNum request = new RequestUpdateCarNum();
		request.setTid(tid);
		request.setCarNumber(carNum);
		UpdateCarNumRequester requester = new UpdateCarNumRequester();
		requester.submit(request, new UpdateCarNumRequester.UpdateCarNumCallback() {
			@Override
			public void onUpdateCarNumResult(ResponseInfo response, boolean successful, String msg) {
				// A transport failure and a non-"200" head code show the same failure toast.
				if (successful) {
					if (TextUtils.equals(response.getHead().getCode(), "200")) {
						ToastUtils.showToast(getApplicationContext(), R.string.car_info_num_update_success);
						fetchUserBaseInfo();
					}else{
						ToastUtils.showToast(getApplicationContext(), R.string.car_info_num_update_fail);
					}
				}else{
					ToastUtils.showToast(getApplicationContext(), R.string.car_info_num_update_fail);
				}
			}
		});
	}

	@Override
	public void onCheckChanged(final String cancelTid, final String confrimTid,  final CheckBox checkBox) {
		dialog = new PasswordDialog(this,R.style.NormalDialogStyle);
		dialog.setMessage(getString(R.string.car_info_set_default_tip));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCallback(new PasswordDialog.Callback() {
			@Override
			public void onButtonClick(PasswordDialog.ButtonType buttonType, String message, String inputMessage) {
				switch (buttonType) {
					case POSITIVE:
						updateDefaultCar(cancelTid, confrimTid, checkBox);
						break;
					case NEGATIVE:
						// Unticks the box to undo the tap, then falls to the shared dismiss below.
						checkBox.setChecked(false);
						break;
					default:
						// Any other button type returns early and leaves the dialog open.
						return;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void updateDefaultCar(String cancelTid, String confrimTid, final CheckBox checkBox) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,R.string.network_unavailable);
			return;
		}
        // Stored before the asynchronous call so the callback can write it to SpUtils; a second
        // set-default sent before the reply overwrites it.
        selectedTid = confrimTid;
		RequestUpdateDefaultCar request = new RequestUpdateDefaultCar();
		request.setCancelTid(cancelTid);
		request.setConfirmTid(confrimTid);
		UpdateDefaultCarRequester requester = new UpdateDefaultCarRequester();
		requester.submit(request, new UpdateDefaultCarRequester.UpdateDefaultCarCallback() {
			@Override
			public void onUpdateDefaultCarResult(ResponseInfo response, boolean successful, String msg) {
				if (successful) {
					if (response.getHead().getCode().equals("200")) {
						if (adapter != null) {
							adapter.a();
						}
						ToastUtils.showToast(getApplicationContext(), R.string.car_info_update_default_car_success);
						// Written at once; the fetch that follows rewrites "tid" from the server's
						// isDefault flags.
						SpUtils.putString("tid", selectedTid);
						fetchUserBaseInfo();
					}else{
						ToastUtils.showToast(getApplicationContext(), R.string.car_info_update_default_car_fail);
						// Unticks the box so it does not show a default that the server did not
						// accept.
						checkBox.setChecked(false);
					}
				}else{
					ToastUtils.showToast(getApplicationContext(), R.string.car_info_update_default_car_fail);
					checkBox.setChecked(false);
				}
			}
		});
	}
}
