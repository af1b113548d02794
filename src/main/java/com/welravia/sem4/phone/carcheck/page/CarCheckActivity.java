/*
 * Runs an animated vehicle self-check screen: it requests check results for the user's first
 * vehicle, then walks through ten fixed result rows one step at a time, spinning each row's icon
 * before revealing a normal or warning outcome. loadData resets the rows and submits the request.
 * onCheckResult stores the returned items in history, collects a message into errors for each item
 * whose value is "1", and starts the sequence by posting message 1. The handler then advances one
 * row per message, calling showCheckItem to finish the previous row and start the next. After the
 * last row it shows either a no-fault text or the fix button with the faults. A one-shot location
 * fix supplies the city code and coordinates that the fix button passes to a 4S-shop search.
 */
package com.welravia.sem4.phone.carcheck.page;

import vehical.check.history.presenter.VehicalCheckPresenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.vehicalcheck.RequestVehicalCheck;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.VehicalCheckHistory;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.page.NavigationSearchResult;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 车辆自检界面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)

public class CarCheckActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, VehicalCheckPresenter.CheckCallback {
    @BindView(R.id.sv_check)
    ScrollView mScrollView;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;

    //发动机
    @BindView(R.id.tv_check_engine)
    TextView mTvEngine;
    @BindView(R.id.iv_check_engine)
    ImageView mIvEngine;
    @BindView(R.id.view_check_engine)
    View mEngineView;

    //胎压
    @BindView(R.id.tv_check_fetal)
    TextView mTvFetal;
    @BindView(R.id.iv_check_fetal)
    ImageView mIvFetal;
    @BindView(R.id.view_check_fetal)
    View mFetalView;

    //安全气囊
    @BindView(R.id.tv_check_air_bag)
    TextView mTvAirBag;
    @BindView(R.id.iv_check_air_bag)
    ImageView mIvAirBag;
    @BindView(R.id.view_air_bag)
    View mAriBagView;

    //变速箱
    @BindView(R.id.tv_check_gear_box)
    TextView mTvGearBox;
    @BindView(R.id.iv_check_gear_box)
    ImageView mIvGearBox;
    @BindView(R.id.view_check_gear_box)
    View mGearBoxView;


    //电控系统
    @BindView(R.id.tv_check_elec_control)
    TextView mTvElecControl;
    @BindView(R.id.iv_check_elec_control)
    ImageView mIvElecControl;
    @BindView(R.id.view_check_elec_control)
    View mElecControlView;


    //制动系统
    @BindView(R.id.tv_check_anti_lock)
    TextView mTvAntiLock;
    @BindView(R.id.iv_check_anti_lock)
    ImageView mIvAntiLock;
    @BindView(R.id.view_check_anti_lock)
    View mAntiLockView;

    //电制动系统
    @BindView(R.id.tv_check_elec_brake)
    TextView mTvElecBrake;
    @BindView(R.id.iv_check_elec_brake)
    ImageView mIvElecBrake;
    @BindView(R.id.view_check_elec_brake)
    View mElecBrakeView;

    //智能无钥匙
    @BindView(R.id.tv_check_no_key)
    TextView mTvKey;
    @BindView(R.id.iv_check_no_key)
    ImageView mIvKey;
    @BindView(R.id.view_check_no_key)
    View mKeyView;
    //电动助力转向
    @BindView(R.id.tv_check_eps)
    TextView mTvEps;
    @BindView(R.id.iv_check_eps)
    ImageView mIvEps;
    @BindView(R.id.view_check_eps)
    View mEpsView;

    //电子驻车制动
    @BindView(R.id.tv_check_elec_parking)
    TextView mTvElecParking;
    @BindView(R.id.iv_check_elec_parking)
    ImageView mIvElecParking;
    @BindView(R.id.view_check_elec_parking)
    View mElecParkingView;

    /**
     * Shown only when the finished check has at least one fault; hidden by resetViews and when the
     * check finds none.
     */
    @BindView(R.id.btn_fix)
    Button mBtnFix;

    /**
     * Single-line status text: shows the no-fault message, the latest warning found during the
     * animation, or the only fault when exactly one exists.
     */
    @BindView(R.id.tv_cur_error)
    TextView mTvCruError;

    //查看检测历史
    @BindView(R.id.tv_check_history)
    TextView mTvHistory;

    /**
     * Scrolls through all fault messages, but only when more than one fault was found; otherwise
     * it stays hidden.
     */
    @BindView(R.id.tv_banner)
    TextBannerView mTextBannerView;//轮播控件

    /**
     * Spinner of the row currently being checked. The next showCheckItem call attaches a result
     * listener to it before clearing it, then replaces it with a new spinner for the following
     * row.
     */
    private Animation animation;

    /**
     * Read from the launching intent's extras under "user_info"; its first vehicle's tid is the
     * one checked, and it is passed on to the search and history screens.
     */
    private UserInfo userInfo;

    /**
     * Check items in row order. It is recreated empty by resetViews and filled by onCheckResult.
     * The handler reads indices 0 to 9 by position, so row n shows item n.
     */
    private CopyOnWriteArrayList<VehicalCheckHistory> history;

    /**
     * One formatted fault message per item whose value is "1". It decides whether the end of the
     * sequence shows the fix button and the banner.
     */
    private CopyOnWriteArrayList<String> errors;

    //定义一个AMapLocationClient类的对象，异步获取当前设备位置
    private AMapLocationClient locationClient;
    /**
     * Filled only by a successful location callback. Until then the coordinates stay 0.0 and the
     * city code stays null, and those are what the fix button sends.
     */
    private String cityCode;
    private double latitude;
    private double longitude;

    /**
     * Drives the check sequence. Message 0 resets the rows after a failed request. Message 1
     * carries the step index in arg1 and advances one row. Message 2 shows the collected faults.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Locks on this callback instance, not on the activity.
            synchronized (this) {
                switch (message.what) {
                    case 0://请求失败，重置检测项

                        // A failure message may still arrive after onDestroy, because onDestroy
                        // removes only messages 1 and 2; this check keeps resetViews from touching
                        // a destroyed activity.
                        if (isDestroyed()) return false;
                        resetViews();
                        break;
                    case 1://自检

                        if (isDestroyed()) {
                            return false;
                        }
                        // Base pause before the next step. showCheckItem adds 500 ms when it
                        // starts a new spinner, so a normal step waits 1000 ms and the last step
                        // waits 500 ms.
                        long delayTime = 500;

                        // When there is no history list yet and the step is past 0, the same step
                        // is re-posted every 500 ms until a list exists. Step 0 falls through to
                        // the normal scheduling.
                        if (history == null) {//如果请求没有返回，定时请求
                            if (message.arg1 > 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                msg.arg1 = message.arg1;
                                msg.obj = message.obj;
                                handler.sendMessageDelayed(msg, 500);
                                return false;
                            }
                        }

                        // With an empty history no row is touched, but the next step is still
                        // scheduled below.
                        if (history != null && history.size() > 0) {
                            switch (message.arg1) {
                                // Step 0 has no previous row, so zeros and nulls skip the
                                // finishing part and only the engine row starts spinning.
                                case 0://发动机检测,当前0块

                                    delayTime += showCheckItem(0, 0, null, null, R.id.tv_check_engine, R.id.iv_check_engine, history.get(0).getName());
                                    mScrollView.smoothScrollTo(0, 0);
                                    break;
                                // Each middle step n passes row n-1 as previous, with its name and
                                // value, and row n as current, then scrolls so the finished row is
                                // at the top. For example, step 1 resolves the engine row with
                                // item 0's value and starts the tyre-pressure row with item 1's
                                // name.
                                case 1://发动机检测显示，胎压检测显示,当前0，1块
                                    delayTime += showCheckItem(R.id.iv_check_engine, R.id.tv_check_engine, history.get(0).getName(), history.get(0).getValue(), R.id.tv_check_fetal, R.id.iv_check_fetal, history.get(1).getName());

                                    mScrollView.smoothScrollTo(0, mEngineView.getTop());
                                    break;
                                case 2://胎压显示,安全气囊显示，当前1，2块
                                    delayTime += showCheckItem(R.id.iv_check_fetal, R.id.tv_check_fetal, history.get(1).getName(), history.get(1).getValue(), R.id.tv_check_air_bag, R.id.iv_check_air_bag, history.get(2).getName());

                                    mScrollView.smoothScrollTo(0, mFetalView.getTop());
                                    break;
                                case 3://安全气囊显示,变速箱检测显示，当前2，3块
                                    delayTime += showCheckItem(R.id.iv_check_air_bag, R.id.tv_check_air_bag, history.get(2).getName(), history.get(2).getValue(), R.id.tv_check_gear_box, R.id.iv_check_gear_box, history.get(3).getName());

                                    mScrollView.smoothScrollTo(0, mAriBagView.getTop());
                                    break;
                                case 4://变速箱显示，电控系统检测显示，当前3，4块
                                    delayTime += showCheckItem(R.id.iv_check_gear_box, R.id.tv_check_gear_box, history.get(3).getName(), history.get(3).getValue(), R.id.tv_check_elec_control, R.id.iv_check_elec_control, history.get(4).getName());
                                    mScrollView.smoothScrollTo(0, mGearBoxView.getTop());
                                    break;
                                case 5://电控系统显示，制动系统检测显示,当前4，5块
                                    delayTime += showCheckItem(R.id.iv_check_elec_control, R.id.tv_check_elec_control, history.get(4).getName(), history.get(4).getValue(), R.id.tv_check_anti_lock, R.id.iv_check_anti_lock, history.get(5).getName());
                                    mScrollView.smoothScrollTo(0, mElecControlView.getTop());
                                    break;
                                case 6://制动系统显示，电制动系统检测显示,当前5，6块
                                    delayTime += showCheckItem(R.id.iv_check_anti_lock, R.id.tv_check_anti_lock, history.get(5).getName(), history.get(5).getValue(), R.id.tv_check_elec_brake, R.id.iv_check_elec_brake, history.get(6).getName());
                                    mScrollView.smoothScrollTo(0, mAntiLockView.getTop());
                                    break;
                                case 7://电制动系统显示，智能无钥匙检测显示，当前6，7块
                                    delayTime += showCheckItem(R.id.iv_check_elec_brake, R.id.tv_check_elec_brake, history.get(6).getName(), history.get(6).getValue(), R.id.tv_check_no_key, R.id.iv_check_no_key, history.get(7).getName());
                                    mScrollView.smoothScrollTo(0, mElecBrakeView.getTop());
                                    break;
                                case 8://智能无钥匙显示，电动助力转向检测显示，当前7，8块
                                    delayTime += showCheckItem(R.id.iv_check_no_key, R.id.tv_check_no_key, history.get(7).getName(), history.get(7).getValue(), R.id.tv_check_eps, R.id.iv_check_eps, history.get(8).getName());
                                    mScrollView.smoothScrollTo(0, mKeyView.getTop());
                                    break;
                                case 9://电动助力转向显示，电子驻车检测显示，当前8，9块
                                    delayTime += showCheckItem(R.id.iv_check_eps, R.id.tv_check_eps, history.get(8).getName(), history.get(8).getValue(), R.id.tv_check_elec_parking, R.id.iv_check_elec_parking, history.get(9).getName());
                                    mScrollView.smoothScrollTo(0, mEpsView.getTop());
                                    break;
                                // Last step: only row 9 is resolved. The current-row ids are 0, so
                                // no new spinner starts and showCheckItem adds no delay.
                                case 10://电子驻车显示
                                    delayTime += showCheckItem(R.id.iv_check_elec_parking, R.id.tv_check_elec_parking, history.get(9).getName(), history.get(9).getValue(), 0, 0, null);
                                    mScrollView.smoothScrollTo(0, mElecParkingView.getTop());
                                    // This runs after the smooth scroll to the last row, so the
                                    // view returns to the top for the summary.
                                    mScrollView.fullScroll(ScrollView.FOCUS_UP);//合理的滚动到顶部

                                    // With faults, the fix button appears and message 2 takes over
                                    // the status area. Without faults, the status text shows the
                                    // no-error string instead.
                                    if (errors != null && errors.size() > 0) {
                                        if (mBtnFix != null) {
                                            mBtnFix.setVisibility(View.VISIBLE);
                                        }
                                        Message msg = handler.obtainMessage();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } else {
                                        if (mTvCruError != null) {
                                            mTvCruError.setVisibility(View.VISIBLE);
                                            mTvCruError.setText(getResources().getString(R.string.check_no_error));
                                        }
                                        if (mBtnFix != null) {
                                            mBtnFix.setVisibility(View.GONE);
                                        }
                                    }
                                    //检测完了后允许下拉刷新
                                    if (mSmartRefreshLayout != null) {
                                        // Pull-to-refresh is switched off when results arrive in
                                        // onCheckResult and switched back on only here, so a
                                        // refresh cannot restart the sequence midway.
                                        mSmartRefreshLayout.setEnableRefresh(true);
                                    }
                                    break;
                                default:

                                    break;

                            }

                        }

                        // The next step is always scheduled after the switch, even after step 10
                        // and for steps outside 0 to 10. The loop keeps running until resetViews
                        // or onDestroy removes message 1.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = message.arg1 + 1;
                        // Dropping any queued message 1 first keeps only one step pending at a
                        // time.
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(msg, delayTime);
                        break;
                    case 2://显示故障

                        // More than one fault: the single-line text is hidden and every message
                        // rotates in the banner. Exactly one fault: that message is written to the
                        // single-line text instead.
                        if (errors.size() > 1) {
                            if (mTvCruError != null) {
                                mTvCruError.setVisibility(View.GONE);
                            }
                            if (mTextBannerView != null) {
                                mTextBannerView.setVisibility(View.VISIBLE);
                                Drawable drawable = getResources().getDrawable(R.mipmap.blue_inspect_prompt);
                                if (drawable != null) {
                                    // The banner gets the whole errors list together with the
                                    // prompt icon.
                                    mTextBannerView.setDatasWithDrawableIcon(errors, drawable, 18, 3);
                                    mTextBannerView.startViewAnimator();
                                }
                            }
                        } else {
                            // Reached when errors holds exactly one entry, since message 2 is
                            // posted only when errors is non-empty.
                            if (mTvCruError != null) {
                                mTvCruError.setText(errors.get(0));
                            }
                            if (mTextBannerView != null)
                                mTextBannerView.setVisibility(View.GONE);
                        }

                        break;
                }
            }
            return false;
        }
    });

    /**
     * 显示检测项
     *
     * @param prevIcon 当前IconId
     * @param prevText 当前TextId
     * @param text     检测项文本
     * @param cur      显示控件的ID
     * @return 延时
     */
    private long showCheckItem(int prevIcon, int prevText, String text, String value, int cur, int curIcon, String curText) {

        // The previous row is finished only when one is given and it differs from the new row.
        // Step 0 passes 0, so nothing is finished.
        if (prevIcon != 0 && prevIcon != curIcon) {
            if (animation != null) {
                // The listener goes on the previous row's spinner and is set before clearAnimation
                // below. Ending that running animation fires onAnimationEnd, which writes the
                // row's result.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Dims the finished row back to 14 sp and the faded colour, showing the
                        // item's returned name.
                        TextView tvText = findViewById(prevText);
                        tvText.setText(text);
                        tvText.setTextSize(14);
                        tvText.setTextColor(getResources().getColor(R.color.white_30));
                        // A value of "0" counts as normal. Any other value shows the warning icon
                        // and makes the status text show this item's fault, so the status line
                        // always holds the most recent warning during the animation.
                        if (value.equals("0")) {//正常
                            ((ImageView) findViewById(prevIcon)).setImageResource(R.mipmap.blue_inspect_complete_ico);
                        } else {
                            ((ImageView) findViewById(prevIcon)).setImageResource(R.mipmap.blue_inspect_warning);
                            Drawable drawable = ContextCompat.getDrawable(CarCheckActivity.this, R.mipmap.blue_inspect_prompt);
                            if (drawable != null) {
                                // Bounds must be set explicitly because setCompoundDrawables does
                                // not size the drawable itself; both sides use the px_54
                                // dimension.
                                drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_54), getResources().getDimensionPixelOffset(R.dimen.px_54));
                                mTvCruError.setCompoundDrawables(drawable, null, null, null);

                            }
                            mTvCruError.setVisibility(View.VISIBLE);
                            mTvCruError.setText(getString(R.string.check_cur_error, text));

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // Stops the previous row's spin. Through the listener above, this is also the moment
            // its result appears.
            findViewById(prevIcon).clearAnimation();
        }

        // Returned only when a new spinner is started. The handler adds it to its base 500 ms.
        long delay = 500;
        // An icon already visible means this row was already started, so it is not restarted and
        // the call adds no delay. resetCheckItem makes icons invisible so a fresh run passes this
        // check.
        if (curIcon != 0 && findViewById(curIcon).getVisibility() != View.VISIBLE) {//当前icon不正在显示

            TextView tvCur = findViewById(cur);
            ImageView curCon = findViewById(curIcon);

            tvCur.setTextSize(16);
            tvCur.setTextColor(getResources().getColor(R.color.white));
            tvCur.setText(curText);


            // Highlights the row being checked at 16 sp in white and shows the scanning icon.
            curCon.setVisibility(View.VISIBLE);
            curCon.setImageResource(R.mipmap.blue_inspect_scanning_ico);
            curCon.animate().rotation(360);
            // Endless 500 ms linear spin around the icon's centre. It keeps turning until the next
            // step clears it, and it is stored in animation for that step to use.
            animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            curCon.startAnimation(animation);
            return delay;
        }
        // No new row was started, so the handler keeps its base delay.
        return 0;
    }

    /**
     * Returns one row to its waiting state: dim text and a hidden, non-spinning icon.
     */
    private void resetCheckItem(TextView tvItem, ImageView ivItem) {
        tvItem.setTextSize(14);
        tvItem.setTextColor(getResources().getColor(R.color.white_30));
        // INVISIBLE keeps the row's layout space, and it makes the icon pass showCheckItem's
        // not-visible check on the next run.
        ivItem.setVisibility(View.INVISIBLE);
        ivItem.clearAnimation();
    }

    //请求车辆检测
    private void requestCarCheck() {
        // Only the first vehicle in the user's list is checked. With no vehicles nothing is sent,
        // so the rows stay in their reset state.
        if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {//默认检测默认车辆
            RequestVehicalCheck vehicalCheck = new RequestVehicalCheck();
            vehicalCheck.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
            VehicalCheckPresenter vehicalCheckPresenter = new VehicalCheckPresenter();
            // The presenter reports back through onCheckResult, because this activity is passed as
            // the callback.
            vehicalCheckPresenter.submitCheck(vehicalCheck, this);
        }


    }

    /*
      初始化并启动定位
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(false);

        // 设置定位一次性定位模式，单次定位
        locationOption.setOnceLocation(true);
        // One high-accuracy fix with no cache, delivered to onLocationChanged. The listener is set
        // right after startLocation.
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        //设置定位回调监听,这里设置为this,代表接受回调,和上面的implements
        locationClient.setLocationListener(this);


    }


    private void loadData() {
        // Without a network the rows are left as they are and only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showToast(this,R.string.network_unavailable);
            return;
        }

        // The reset must come before the request. It creates the empty lists that onCheckResult
        // clears and fills, and it cancels any step still queued from an earlier run.
        resetViews();
        //请求车辆检测
        requestCarCheck();
    }


    /**
     * Puts the screen back to its pre-check state. Called on load, on a failed request, and on
     * pause and stop.
     */
    private void resetViews() {
        // New list objects replace the old ones rather than being cleared, so a later check always
        // starts from empty lists.
        errors = new CopyOnWriteArrayList<>();
        history = new CopyOnWriteArrayList<>();

        mTvCruError.setVisibility(View.GONE);

        if (mTextBannerView != null) {
            mTextBannerView.setVisibility(View.GONE);
        }

        mBtnFix.setVisibility(View.GONE);

        resetCheckItem(mTvEngine, mIvEngine);
        resetCheckItem(mTvFetal, mIvFetal);
        resetCheckItem(mTvAirBag, mIvAirBag);
        resetCheckItem(mTvGearBox, mIvGearBox);
        resetCheckItem(mTvElecControl, mIvElecControl);
        resetCheckItem(mTvAntiLock, mIvAntiLock);
        resetCheckItem(mTvElecBrake, mIvElecBrake);
        resetCheckItem(mTvKey, mIvKey);
        resetCheckItem(mTvEps, mIvEps);
        resetCheckItem(mTvElecParking, mIvElecParking);

        // Scrolls the list back to its first row before a new run.
        mScrollView.fullScroll(ScrollView.FOCUS_UP);//合理的滚动到顶部

        // Cancels a running sequence and any pending fault display. Message 0 is not removed here.
        handler.removeMessages(1);
        handler.removeMessages(2);

    }


    /**
     * Called by the presenter. On success it records results and starts the row sequence. On
     * failure it schedules message 0, which resets the rows after 500 ms.
     */
    @Override
    public void onCheckResult(ResponseInfo<List<VehicalCheckHistory>> responseInfo, boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            if (mSmartRefreshLayout != null) {
                // Refresh stays disabled until step 10 of the handler re-enables it.
                mSmartRefreshLayout.setEnableRefresh(false);
            }
            List<VehicalCheckHistory> listResponseInfo = responseInfo.getBody();
            // Clears the lists made by the last resetViews, so repeated results do not pile up.
            errors.clear();
            history.clear();

            if (listResponseInfo != null && listResponseInfo.size() > 0) {
                for (int i = 0; i < listResponseInfo.size(); i++) {
                    // Only the value "1" is collected as a fault here, while showCheckItem shows a
                    // warning icon for any value other than "0".
                    if (listResponseInfo.get(i).getValue().equals("1")) {
                        errors.add(getString(R.string.check_cur_error, listResponseInfo.get(i).getName()));
                    }
                }
                // The list is filled in the order returned. Position 0 feeds the engine row,
                // position 9 the electronic-parking row, and so on.
                history.addAll(listResponseInfo);

                // Every row label is set up front from indices 0 to 9, so the response is read as
                // having at least ten items.
                mTvEngine.setText(history.get(0).getName());
                mTvFetal.setText(history.get(1).getName());
                mTvAirBag.setText(history.get(2).getName());
                mTvGearBox.setText(history.get(3).getName());
                mTvElecControl.setText(history.get(4).getName());
                mTvAntiLock.setText(history.get(5).getName());
                mTvElecBrake.setText(history.get(6).getName());
                mTvKey.setText(history.get(7).getName());
                mTvEps.setText(history.get(8).getName());
                mTvElecParking.setText(history.get(9).getName());
                // Starts the sequence at step 0, since an empty message has arg1 of 0.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        } else {

            // A failed request just resets the rows after a short delay and shows no error text.
            handler.sendEmptyMessageDelayed(0, 500);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only pull-down refresh is used, and it reruns loadData after a 500 ms delay.
        mSmartRefreshLayout.setEnableLoadmore(false);
        // finishRefresh runs after loadData has only submitted the request, so the refresh
        // indicator closes before results arrive.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            new Handler().postDelayed(() -> {
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }, 500);
        });

    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_check;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras, userInfo stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("user_info");
        }
        // Location starts as soon as data is initialised, so a fix may be ready by the time the
        // fix button is shown.
        initLocation();
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @OnClick({R.id.iv_back, R.id.btn_fix, R.id.tv_check_history})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_fix://跳转到4s店
                // Opens a search for "4S店" around the last located position, passing the same user
                // info along.
                Intent intent = new Intent(this, NavigationSearchResult.class);//搜索结果页面
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("title", "搜索结果");
                intent.putExtra("keyword", "4S店");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.tv_check_history:
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", userInfo);

                // Opens the check history with the same user info and finishes this screen.
                ActivityNavigator.getInstance().startAndFinish(this, CarCheckHistoryActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the step sequence and fault display, and releases the location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending steps so the handler does not keep scheduling them.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    /**
     * Receives the one-shot fix started in initLocation or onStart.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // An error code of 0 means a usable fix; only then are the fields overwritten,
            // otherwise a failure toast is shown and earlier values are kept.
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                //定位成功回调信息，设置相关消息
                cityCode = aMapLocation.getCityCode();
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();


            } else {//失败，提示
                ToastUtils.showToast(getApplicationContext(), R.string.nav_location_fail);
            }
        }
    }

    /**
     * Leaving the screen resets the rows and stops location, so an interrupted sequence does not
     * continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogWriter.info(CarCheckActivity.class.getSimpleName(), "onPause");
        // Cancels the running sequence; onResume starts a new one.
        resetViews();
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * Reloads and reruns the check every time the screen comes back, but only when the stored
     * login flag is true.
     */
    @Override
    public void onResume() {
        super.onResume();

        // When the user is logged out the rows stay in their reset state and no request is made.
        if (SpUtils.getBoolean("is_login", false)) {
            LogWriter.info(CarCheckActivity.class.getSimpleName(), "onResume");
            loadData();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogWriter.info(CarCheckActivity.class.getSimpleName(), "onStart");
        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    /**
     * Resets the rows again and stops the fault banner's rotation.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogWriter.info(CarCheckActivity.class.getSimpleName(), "onStop");
        // A second reset after onPause, so that any result that arrived in between is also
        // cleared.
        resetViews();
        if (mTextBannerView != null) {
            mTextBannerView.stopViewAnimator();
        }
    }


}
