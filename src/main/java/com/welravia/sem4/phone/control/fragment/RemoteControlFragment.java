/*
 * Drives a remote vehicle-control screen. It fetches the car's state through
 * VehicleControlManager, copies the returned fields into string fields and views, and turns taps
 * into command and parameter pairs sent back through the same manager. Each tap passes
 * isControlAvailable, then either runs at once or waits for a six-digit safe password or a
 * fingerprint check; a successful check opens a ten-minute window in isSessionValid, and the
 * tapped view is kept in lastClickedView so the callbacks can replay it. An accepted command
 * returns a serial number that a background thread polls for up to 21 requests until onMsgResult
 * sets hasResult. A sleeping car is woken through a confirm dialog and its state is polled every
 * three seconds, up to six times, before the stored click is replayed. A main-thread Handler also
 * debounces temperature steps and pull-to-refresh, and all four of its message kinds are dropped
 * in onDestroyView.
 */
package com.welravia.sem4.phone.control.fragment;

import app.user.request.CheckSafePwdRequester;
import app.vehicle.control.VehicleControlManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.https.RemoteControl.RequestCheckSafePwd;
import com.welravia.common.https.RemoteControl.RequestVehicleState;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CarAirEntity;
import com.welravia.common.model.CarDoorEntity;
import com.welravia.common.model.CarInfo;
import com.welravia.common.model.CarWindowEntity;
import com.welravia.common.model.CheckSafePwdResult;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.MsgInfo;
import com.welravia.common.model.RequestBodyGetVehicleControl;
import com.welravia.common.model.RequestMsgResult;
import com.welravia.common.model.VehicleControl;
import com.welravia.common.util.DateUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.control.page.ControlHomeActivity;
import com.welravia.sem4.phone.message.bean.TextBean;
import com.welravia.sem4.phone.util.FingerprintUtils;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.ActionPopup;
import com.welravia.sem4.phone.view.FingerprintDialog;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.security.KeyStore;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
	远程控制fragment
*/
public class RemoteControlFragment extends BaseFragment implements View.OnClickListener,
        VehicleControlManager.CarInfoCallback, VehicleControlManager.ControlCallback,
        VehicleControlManager.MsgCallback, VehicleControlManager.AwakenCallback,
        VehicleControlManager.VehicleStateCallback, CheckSafePwdRequester.CheckSafePwdCallback,
        PasswordDialog.Callback, FingerprintDialog.Callback {
    // 请求tid
    private String tid = "";
    // 请求车控的body实体对象
    private RequestBodyGetVehicleControl vehicleControlRequest;
    // 待验证后执行的点击控件
    private View lastClickedView;

    // 车控结果查询请求
    private RequestMsgResult msgRequest;
    // 远程控制返回的车控流水号
    private String remoteToken;
    // 远程密码类型
    private String pwdType = "";
    // 远程控制的presenter模型
    private VehicleControlManager presenter;
    // 车控结果轮询空闲标志
    private boolean pollIdle = true;
    // 车控结果轮询线程
    private Thread pollThread;

    /*********************
     *     控件加载      *
     *********************/
    private ActionPopup popupWindow;
    /**
     * Set in onAttach; updateAcView, updateWindowViews, updateLockView, updateEngineView,
     * applyEngineState and onCarInfo return early while it is null, so none of them touch views
     * before the fragment is attached.
     */
    private ControlHomeActivity homeActivity;
    // 主副驾驶选中图标
    private Drawable radioSelectedIcon;
    /**
     * Shared with the two seat labels. updateChairView gives radioSelectedIcon to the label that
     * chairMode picks and this icon to the other, so one Drawable instance is drawn by two
     * TextViews at once.
     */
    private Drawable radioNormalIcon;
    // RB控件
    @BindView(R.id.rb_main)
    TextView mTvMainChair;
    /**
     * Air-con on/off pair. updateAcView gives the active one the sliding switch background and
     * blue text and clears the other; tapping sends command "4" with parameter "1" from rb_on and
     * "2" from rb_off, once the engine is not "0".
     */
    @BindView(R.id.rb_on)
    RadioButton mRbOn;
    @BindView(R.id.rb_off)
    RadioButton mRbOff;
    @BindView(R.id.rb_vice)
    TextView mTvViceChair;
    /**
     * The four seat-heating level buttons map to parameters "1", "2", "3" and, for the close
     * button, "0". The command is "8" when chairMode is 7 and "9" when it is 8; with chairMode 0 a
     * tap sends nothing.
     */
    @BindView(R.id.rb_chair_one)
    RadioButton mRbChairOne;
    @BindView(R.id.rb_chair_two)
    RadioButton mRbChairTwo;
    @BindView(R.id.rb_chair_three)
    RadioButton mRbChairThree;
    @BindView(R.id.rb_chair_close)
    RadioButton mRbChairClose;
    // 图片控件
    @BindView(R.id.iv_engine)
    ImageView mIvEngine;
    /**
     * Shows remote_control_open_ico when lockState is "0" and remote_control_close_ico for any
     * other value, set together with mIvLock and mTvLock in updateLockView.
     */
    @BindView(R.id.iv_show_lock)
    ImageView mIvShowLock;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;
    @BindView(R.id.iv_front_fog)
    ImageView mIvFrontFog;
    @BindView(R.id.iv_rear_fog)
    ImageView mIvRearFog;
    /**
     * Side-window images: updateWindowViews clears the background for states "0" and "7" and sets
     * a full or half image for "1" and "2"; other values, such as "-1" from the failure path,
     * leave the image as it was.
     */
    @BindView(R.id.iv_left_upper)
    ImageView mIvLeftUpper;
    @BindView(R.id.iv_right_upper)
    ImageView mIvRightUpper;
    @BindView(R.id.iv_left_lower)
    ImageView mIvLeftLower;
    @BindView(R.id.iv_right_lower)
    ImageView mIvRightLower;
    /**
     * Besides the sunroof states, updateWindowViews also sets this view's half-open image when the
     * vent state is "3".
     */
    @BindView(R.id.iv_skylight_window)
    ImageView mIvSkyWindow;
    @BindView(R.id.iv_ac)
    ImageView mIvAc;
    /**
     * Engine delay button. It is shown only while the engine is reported running with a countdown,
     * and a tap sends command "3" with parameter "1" after the password or fingerprint step.
     */
    @BindView(R.id.iv_engine_delay)
    ImageView mIvDelay;
    // 文字控件
    @BindView(R.id.tv_report_time)
    TextView mTvReportTime;
    /**
     * Lock label; updateLockView switches its text between control_close_lock and
     * control_open_lock by lockState but keeps the color blue in both cases.
     */
    @BindView(R.id.tv_text_lock)
    TextView mTvLock;
    @BindView(R.id.tv_engine)
    TextView mTvEngine;
    @BindView(R.id.tv_left_upper)
    TextView mTvLeftUpper;
    @BindView(R.id.tv_right_upper)
    TextView mTvRightUpper;
    @BindView(R.id.tv_left_lower)
    TextView mTvLeftLower;
    @BindView(R.id.tv_right_lower)
    TextView mTvRightLower;
    @BindView(R.id.tv_skylight_window)
    TextView mTvSkyWindow;
    @BindView(R.id.tv_abat_vent)
    TextView mTvAbatVent;
    @BindView(R.id.tv_rear_fog)
    TextView mTvRearFog;
    @BindView(R.id.tv_front_fog)
    TextView mTvFrontFog;
    @BindView(R.id.tv_ac)
    TextView mTvAc;
    /**
     * Shows acTemperature exactly as formatted by Temper. The +/- taps write the new value here
     * before the car confirms it, and failure paths write temUp back.
     */
    @BindView(R.id.tv_air_number)
    TextView mTvAir;
    /**
     * Filled each second by EngineCountDownTimer.onTick as "mm:ss"; the whole row is hidden when
     * the engine is off or no remaining time is reported.
     */
    @BindView(R.id.tv_control_data)
    TextView mTvTimeDown;
    // 座椅加热布局
    @BindView(R.id.ll_bottom_chair)
    LinearLayout mViewBottomChair;
    // 空调布局
    @BindView(R.id.ll_bottom_ac)
    LinearLayout mViewBottomAc;

    // 车辆在线状态
    @BindView(R.id.tv_car_type)
    TextView mTvCarType;

    // 车窗开关布局
    @BindView(R.id.rl_all_window)
    RelativeLayout mViewWindow;

    // 底部布局
    @BindView(R.id.ll_bottom_all)
    LinearLayout mViewBottom;
    /**
     * Each window row opens the action popup and sets viewIndex (0 to 6). These rows need no
     * password; only the popup's buttons do.
     */
    @BindView(R.id.ll_left_upper_bt)
    LinearLayout mViewLeftUpper;
    @BindView(R.id.ll_left_lower_bt)
    LinearLayout mViewLeftLower;
    @BindView(R.id.ll_right_upper_bt)
    LinearLayout mViewRightUpper;
    @BindView(R.id.ll_right_lower_bt)
    LinearLayout mViewRightLower;
    @BindView(R.id.ll_all_bt)
    LinearLayout mViewAllWindow;
    @BindView(R.id.ll_skylight_bt)
    LinearLayout mViewSkyWindow;
    @BindView(R.id.ll_abat_vent)
    LinearLayout mViewAbatVent;
    /**
     * Countdown row; updateEngineView and applyEngineState toggle its visibility together with
     * mIvDelay, and EngineCountDownTimer.onFinish hides both.
     */
    @BindView(R.id.ll_count_down)
    LinearLayout mViewTimeDown;

    // 下拉刷新
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout mSmartRefreshLayout;

    // 密码弹框
    private PasswordDialog safePwdDialog; // 安全密码弹框
    /**
     * Built once in initViews and reused for three prompts: starting the engine, stopping it, and
     * waking a sleeping car. pendingAction records which prompt is showing so onButtonClick knows
     * what to send.
     */
    private PasswordDialog tipsDialog; // 提示弹框

    /**
     * Ten-minute window after a fingerprint match; on finish it clears isSessionValid.
     * onAuthenticated cancels and replaces it, so each match restarts the full period.
     */
    private CountDownTimer sessionTimer; // 指纹密码有效期
    /**
     * Same ten-minute window for the safe password. Both timers clear the one shared
     * isSessionValid flag, so whichever finishes first ends the session.
     */
    private CountDownTimer pwdSessionTimer; // 安全密码有效期
    /**
     * Only one countdown runs at a time: before each new EngineCountDownTimer the old one is
     * cancelled and dropped.
     */
    private CountDownTimer engineTimer; // 发动机倒计时

    /**
     * The five support flags come from onCarInfo; "0" disables the feature with a
     * control_not_support toast. They stay null until the first response, and since
     * "0".equals(null) is false, every feature passes these checks until then.
     */
    private String controlSupport; // 远程控制业务总发布
    private String acSupport; // 空调业务发布
    private String searchSupport; // 寻车业务发布
    private String windowSupport; // 车窗业务发布
    private String chairSupport; // 座椅加热业务发布

    /**
     * Last known vehicle states as raw strings, "0" by default. onCarInfo and a successful
     * onMsgResult overwrite them, and the click handlers read them to decide which command or
     * parameter to send.
     */
    private String frontFogState = "0"; // 前除雾状态
    private String rearFogState = "0"; // 后除雾状态
    private String leftUpperState = "0"; // 左上车窗状态
    private String rightUpperState = "0"; // 右上车窗状态
    private String leftLowerState = "0"; // 左下车窗状态
    private String rightLowerState = "0"; // 右下车窗状态
    private String skylightState = "0"; // 天窗状态
    private String abatVentState = "0"; // 通风状态

    private String lockState = "0"; // 车锁状态
    private String acSwitchState = "0"; // 空调开关状态
    /**
     * Formatted display temperature. Temperature taps and Handler message 4 parse it with
     * Double.parseDouble, so they rely on a car-info response having filled it first; Locale.US
     * formatting keeps a '.' decimal point that parseDouble can read back.
     */
    private String acTemperature = ""; // 空调温度
    private String rightDoorState = "0";
    private String leftRearDoorState = "0";
    private String rightRearDoorState = "0";
    private String trunkState = "0";
    /**
     * "0" is treated as engine off: air-con, fog, seat-heating and temperature taps are refused
     * with control_ac_tips_three. The engine tap offers start on "0", stop on "1", and does
     * nothing for other values.
     */
    private String engineState = "0"; // 发动机状态
    /**
     * Remaining engine run time in seconds as a string; "-1" means no countdown. updateEngineView
     * also treats "0" as no countdown, while applyEngineState shows the countdown row for "0".
     */
    private String engineDelay = "-1"; // 发动机倒计时
    /**
     * Seat-heating levels "0" to "3" for the driver and the passenger seat; they are only
     * refreshed from the server when carType is "2".
     */
    private String mainChairState = "0"; // 主驾驶加热状态
    private String viceChairState = "0"; // 副驾驶加热状态
    /**
     * Set only at the moment tipsDialog is shown, so it always matches the prompt on screen when
     * onButtonClick runs.
     */
    private int pendingAction = 0; // 待处理的操作 | 0 : 唤醒车辆  1 : 开启引擎   2 : 关闭引擎

    /**
     * Counts poll requests made by the thread in startStatusPolling. It is volatile because the
     * main thread writes it too: onDestroy sets it to 41, which ends the loop's num <= 20
     * condition.
     */
    private volatile int num = 0; // 状态轮询次数
    /**
     * Set on the main thread by onCarInfo and onMsgResult and read by the poll thread, so it is
     * volatile; once true, the poll loop stops after its current sleep.
     */
    public volatile boolean hasResult = false; // 车控结果已返回
    /**
     * Temperature before a run of +/- taps. It is captured only while no message 4 is pending, so
     * a burst of taps keeps the value from before the first tap, and that value is restored if the
     * change fails.
     */
    private double temUp; // 调节前的温度
    /**
     * True while a temperature change is unconfirmed. Failure paths in onMsgResult and
     * onControlResult restore temUp to the display and clear it.
     */
    private boolean isTemError = false; // 设置温度标识
    /**
     * True means the window panel is hidden. initViews starts it at true to match the GONE panel,
     * and each ll_isshow_window tap flips both together.
     */
    private boolean isShowMainWindow = false; // 车窗布局是否隐藏
    /**
     * Which window the popup acts on: 0 front left, 1 rear left, 2 front right, 3 rear right, 4
     * all windows, 5 sunroof, 6 vent. It is set when a row is tapped and read when a popup button
     * is tapped.
     */
    private int viewIndex = 0; // 车窗开关标识
    /**
     * 7 selects the driver seat and 8 the passenger seat; 0 means none, and then updateChairView
     * and the level buttons do nothing. onCarInfo resets it to 0 for carType "1" and picks 7 for
     * carType "2" if it was 0.
     */
    private int chairMode = 0; // 座椅切换主副驾驶
    /**
     * Also chooses the temperature step: "1" gives tem_acwz 1 with "%.0f", "2" gives 0.5 with
     * "%.1f".
     */
    private String carType = ""; // 车辆类型，为2时带天窗及座椅加热
    /**
     * Lets applyEngineState restart the engine countdown. handleControlClick clears it at the
     * start of every call, the engine-start tap and a successful onMsgResult set it, and a result
     * still being processed clears it again.
     */
    private boolean timeTemp = false;
    /**
     * Set by pull-to-refresh; while it is true, EngineCountDownTimer.onTick blanks the text before
     * writing the new time.
     */
    private boolean refreshingLayout = false; // 下拉刷新标志
    /**
     * Reset to 0 when a wake request succeeds and when the car is found online; onVehicleState
     * counts up to 5 further checks.
     */
    private int count = 0; // 唤醒重试次数

    /**
     * Degrees per +/- tap and also the divisor in Handler message 4. For example, carType "2"
     * gives 0.5, so 24.0 becomes 23.5 on a minus tap.
     */
    private double tem_acwz = 1.0;
    /**
     * Format pattern paired with tem_acwz; "%.1f" turns 25 into "25.0" and "%.0f" turns it into
     * "25".
     */
    private String Temper = "%.0f";

    /**
     * Main-thread handler driving four delayed jobs: 1 pull refresh, 2 wake request, 3 wake-status
     * check, 4 send the debounced temperature. Returning false lets Handler.handleMessage run as
     * well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 下拉刷新数据
                    // Marks the refresh as user-triggered before fetching. finishRefresh is called
                    // straight after the request is sent, not when onCarInfo answers.
                    refreshingLayout = true;
                    refreshCarState();
                    mSmartRefreshLayout.finishRefresh();
                    break;
                case 2: // 唤醒车辆
                    // Sent one second after the user confirms the wake prompt; the answer comes to
                    // onAwakenResult, which starts the status checks.
                    LoadingDialogHelper.showLoading(getContext(), "唤醒中...");
                    presenter.requestAwaken(tid, RemoteControlFragment.this);
                    break;
                case 3: // 查询唤醒状态
                    // Each check answers in onVehicleState, which either replays the pending click
                    // or schedules another message 3 three seconds later.
                    presenter.requestVehicleState(tid, RemoteControlFragment.this);
                    break;
                case 4: // 温度加减处理
                    // Converts the displayed temperature into the step index sent with command
                    // "5": (temp − 17) / tem_acwz, truncated. For example 24 with step 1 gives 7,
                    // and 24.5 with step 0.5 gives 7.5 / 0.5 = 15.
                    double temp = Double.parseDouble(acTemperature);
                    int tem = (int)((temp - 17d) / tem_acwz);
                    sendControlCommand("5", String.valueOf(tem));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Repaints the air-con section from string states. "0" means off for the switch and both fog
     * buttons; any other value, including the "-1" placeholders from onCarInfo's failure path,
     * paints the on state. The label tv_show_engine is looked up from rootView on every call.
     */
    private void updateAcView(String acSwitch, String frontFog, String rearFog, String temperature) {
        if (homeActivity == null) {
            return;
        }
        // The on/off pair is painted as a two-way switch: one side gets the selected background
        // and blue text, and the other gets no background and white_70 text.
        if ("0".equals(acSwitch)) {
            mRbOff.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
            mRbOff.setTextColor(getResources().getColor(R.color.currencyBlue));
            mRbOn.setBackground(null);
            mRbOn.setTextColor(getResources().getColor(R.color.white_70));
            TextView showEngineTxt = (TextView) rootView.findViewById(R.id.tv_show_engine);
            showEngineTxt.setText(getResources().getString(R.string.remote_control_car_ac_off));
        } else {
            mRbOn.setBackground(getResources().getDrawable(R.drawable.sliding_switch_select_bt));
            mRbOn.setTextColor(getResources().getColor(R.color.currencyBlue));
            mRbOff.setBackground(null);
            mRbOff.setTextColor(getResources().getColor(R.color.white_70));
            TextView showEngineTxt = (TextView) rootView.findViewById(R.id.tv_show_engine);
            showEngineTxt.setText(getResources().getString(R.string.remote_control_car_ac_on));
        }
        // Front and rear fog icons swap between white and blue versions by their own state
        // strings.
        if ("0".equals(frontFog)) {
            mIvFrontFog.setBackground(getResources().getDrawable(R.mipmap.remote_control_front_ico));
            mTvFrontFog.setTextColor(getResources().getColor(R.color.white));
        } else {
            mIvFrontFog.setBackground(getResources().getDrawable(R.mipmap.remote_control_front_blue_ico));
            mTvFrontFog.setTextColor(getResources().getColor(R.color.currencyBlue));
        }
        if ("0".equals(rearFog)) {
            mIvRearFog.setBackground(getResources().getDrawable(R.mipmap.remote_control_defrost_ico));
            mTvRearFog.setTextColor(getResources().getColor(R.color.white));
        } else {
            mIvRearFog.setBackground(getResources().getDrawable(R.mipmap.remote_control_defrost_blue_ico));
            mTvRearFog.setTextColor(getResources().getColor(R.color.currencyBlue));
        }
        // The temperature text is shown exactly as passed, so the failure path shows "-1" here.
        String value = temperature;
        mTvAir.setText(value);
    }

    /**
     * Repaints the six window indicators. Side windows treat "0" and "7" as closed, "1" as fully
     * open and "2" as slightly open; the sunroof and vent also know "3". A switch with no default
     * leaves a view unchanged for other values. Callers always pass non-null strings, which a
     * String switch needs.
     */
    private void updateWindowViews(String leftUpper, String rightUpper, String leftLower, String rightLower, String sky, String abat) {
        if (homeActivity == null) {
            return;
        }
        // The four side-window blocks are identical apart from their views and the left or right
        // and upper or lower image set.
        switch (leftUpper) {
            case "0":
            case "7":
                mTvLeftUpper.setText(getResources().getString(R.string.control_close));
                mTvLeftUpper.setTextColor(getResources().getColor(R.color.white));
                mIvLeftUpper.setBackground(null);
                break;
            case "1":
                mTvLeftUpper.setText(getResources().getString(R.string.control_all_open));
                mTvLeftUpper.setTextColor(getResources().getColor(R.color.red_100));
                mIvLeftUpper.setBackgroundResource(R.mipmap.remote_control_window_left1_alll);
                break;
            case "2":
                mTvLeftUpper.setText(getResources().getString(R.string.control_little));
                mTvLeftUpper.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvLeftUpper.setBackgroundResource(R.mipmap.remote_control_window_left1_half);
                break;
        }
        switch (rightUpper) {
            case "0":
            case "7":
                mTvRightUpper.setText(getResources().getString(R.string.control_close));
                mTvRightUpper.setTextColor(getResources().getColor(R.color.white));
                mIvRightUpper.setBackground(null);
                break;
            case "1":
                mTvRightUpper.setText(getResources().getString(R.string.control_all_open));
                mTvRightUpper.setTextColor(getResources().getColor(R.color.red_100));
                mIvRightUpper.setBackgroundResource(R.mipmap.remote_control_window_right1_all);
                break;
            case "2":
                mTvRightUpper.setText(getResources().getString(R.string.control_little));
                mTvRightUpper.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvRightUpper.setBackgroundResource(R.mipmap.remote_control_window_right1_half);
                break;
        }
        switch (leftLower) {
            case "0":
            case "7":
                mTvLeftLower.setText(getResources().getString(R.string.control_close));
                mTvLeftLower.setTextColor(getResources().getColor(R.color.white));
                mIvLeftLower.setBackground(null);
                break;
            case "1":
                mTvLeftLower.setText(getResources().getString(R.string.control_all_open));
                mTvLeftLower.setTextColor(getResources().getColor(R.color.red_100));
                mIvLeftLower.setBackgroundResource(R.mipmap.remote_control_window_left2_all);
                break;
            case "2":
                mTvLeftLower.setText(getResources().getString(R.string.control_little));
                mTvLeftLower.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvLeftLower.setBackgroundResource(R.mipmap.remote_control_window_left2_half);
                break;
        }
        switch (rightLower) {
            case "0":
            case "7":
                mTvRightLower.setText(getResources().getString(R.string.control_close));
                mTvRightLower.setTextColor(getResources().getColor(R.color.white));
                mIvRightLower.setBackground(null);
                break;
            case "1":
                mTvRightLower.setText(getResources().getString(R.string.control_all_open));
                mTvRightLower.setTextColor(getResources().getColor(R.color.red_100));
                mIvRightLower.setBackgroundResource(R.mipmap.remote_control_window_right2_all);
                break;
            case "2":
                mTvRightLower.setText(getResources().getString(R.string.control_little));
                mTvRightLower.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvRightLower.setBackgroundResource(R.mipmap.remote_control_window_right2_half);
                break;
        }
        // The sunroof uses the half image for both "2" and "3"; only the text differs
        // (control_half_open and control_top_little).
        switch (sky) {
            case "0":
                mTvSkyWindow.setText(getResources().getString(R.string.control_close));
                mTvSkyWindow.setTextColor(getResources().getColor(R.color.white));
                mIvSkyWindow.setBackground(null);
                break;
            case "1":
                mTvSkyWindow.setText(getResources().getString(R.string.control_all_open));
                mTvSkyWindow.setTextColor(getResources().getColor(R.color.red_100));
                mIvSkyWindow.setBackgroundResource(R.mipmap.remote_control_skylight);
                break;
            case "2":
                mTvSkyWindow.setText(getResources().getString(R.string.control_half_open));
                mTvSkyWindow.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvSkyWindow.setBackgroundResource(R.mipmap.remote_control_skylight_half);
                break;
            case "3":
                mTvSkyWindow.setText(getResources().getString(R.string.control_top_little));
                mTvSkyWindow.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvSkyWindow.setBackgroundResource(R.mipmap.remote_control_skylight_half);
                break;
        }
        // The vent only changes text and color; its own image is not set in any case.
        switch (abat) {
            case "0":
                mTvAbatVent.setText(getResources().getString(R.string.control_close));
                mTvAbatVent.setTextColor(getResources().getColor(R.color.white));
                break;
            case "1":
                mTvAbatVent.setText(getResources().getString(R.string.control_all_open));
                mTvAbatVent.setTextColor(getResources().getColor(R.color.red_100));
                break;
            case "2":
                mTvAbatVent.setText(getResources().getString(R.string.control_half_open));
                mTvAbatVent.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                break;
            case "3":
                mTvAbatVent.setText(getResources().getString(R.string.control_little));
                mTvAbatVent.setTextColor(getResources().getColor(R.color.currencyRed_dc));
                mIvSkyWindow.setBackgroundResource(R.mipmap.remote_control_skylight_half);
                break;
        }
    }

    /**
     * Repaints the lock button and the lock badge. Only the lock value is read: "0" shows the
     * all-lock icon and close-lock text, and anything else, including "-1", shows the unlock icon
     * and open-lock text.
     */
    private void updateLockView(String lock, String rightDoor, String leftRearDoor, String rightRearDoor, String trunk) {
        if (homeActivity == null) {
            return;
        }
        // The lock tap uses the same field: "0" sends command "2" with "1", and any other value
        // sends "2" with "2".
        if ("0".equals(lock)) {
            mIvLock.setBackground(getResources().getDrawable(R.mipmap.remote_control_all_lock_ico));
            mTvLock.setText(getResources().getString(R.string.control_close_lock));
            mTvLock.setTextColor(getResources().getColor(R.color.currencyBlue));
            mIvShowLock.setBackground(getResources().getDrawable(R.mipmap.remote_control_open_ico));
        } else {
            mIvLock.setBackground(getResources().getDrawable(R.mipmap.remote_control_all_unlock_ico));
            mTvLock.setText(getResources().getString(R.string.control_open_lock));
            mTvLock.setTextColor(getResources().getColor(R.color.currencyBlue));
            mIvShowLock.setBackground(getResources().getDrawable(R.mipmap.remote_control_close_ico));
        }
    }

    /**
     * Repaints the engine button after a car-info response. "0" hides the countdown and offers
     * start; "1" offers stop and, when engine_time is neither "-1" nor "0", restarts the countdown
     * from the reported seconds. Other engine values leave the views untouched.
     */
    private void updateEngineView(String engine, String engine_time) {
        if (homeActivity == null) {
            return;
        }
        switch (engine) {
            case "0":
                // 发动机关闭
                mViewTimeDown.setVisibility(View.GONE);
                mIvDelay.setVisibility(View.GONE);
                mIvEngine.setBackgroundResource(R.mipmap.remote_control_engine_ico);
                mTvEngine.setText(getResources().getString(R.string.control_start_engine));
                mTvEngine.setTextColor(getResources().getColor(R.color.currencyBlue));
                break;
            case "1":
                // 发动机开启中
                mIvEngine.setBackgroundResource(R.mipmap.remote_control_engine_ico);
                mTvEngine.setText(getResources().getString(R.string.control_close_engine));
                mTvEngine.setTextColor(getResources().getColor(R.color.currencyBlue));
                // Example: engine_time "300" becomes a 300000 ms timer that starts at 05:00 and
                // ticks each second. A non-numeric value would make Long.parseLong throw.
                if (!"-1".equals(engine_time) && !"0".equals(engine_time)) {
                    mViewTimeDown.setVisibility(View.VISIBLE);
                    mIvDelay.setVisibility(View.VISIBLE);
                    if (engineTimer != null) {
                        engineTimer.cancel();
                        engineTimer = null;
                    }
                    // Restarted on every car-info response, so the display follows the car's
                    // latest reported remaining time.
                    engineTimer = new EngineCountDownTimer(Long.parseLong(engine_time) * 1000, 1000);
                    engineTimer.start();
                } else {
                    mViewTimeDown.setVisibility(View.GONE);
                    mIvDelay.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Variant of updateEngineView used after a command result: it accepts "7" as off and "2" as
     * running, and restarts the countdown only while timeTemp is true; otherwise any running timer
     * keeps ticking.
     */
    private void applyEngineState(String engine, String engine_time) {
        if (homeActivity == null) {
            return;
        }
        switch (engine) {
            case "0":
            case "7":
                mViewTimeDown.setVisibility(View.GONE);
                mIvDelay.setVisibility(View.GONE);
                mIvEngine.setBackgroundResource(R.mipmap.remote_control_engine_ico);
                mTvEngine.setText(getResources().getString(R.string.control_start_engine));
                mTvEngine.setTextColor(getResources().getColor(R.color.currencyBlue));
                break;
            case "1":
            case "2":
                // 发动机开启中
                mIvEngine.setBackgroundResource(R.mipmap.remote_control_engine_ico);
                mTvEngine.setText(getResources().getString(R.string.control_close_engine));
                mTvEngine.setTextColor(getResources().getColor(R.color.currencyBlue));
                // Here only "-1" hides the countdown; "0" shows the row, and with timeTemp set it
                // starts a zero-length timer whose onFinish resets the engine views and refetches
                // the state.
                if ("-1".equals(engine_time)) {
                    mViewTimeDown.setVisibility(View.GONE);
                    mIvDelay.setVisibility(View.GONE);
                } else {
                    mViewTimeDown.setVisibility(View.VISIBLE);
                    mIvDelay.setVisibility(View.VISIBLE);
                    // timeTemp is true after a successful command result or an engine-start tap,
                    // so the countdown is restarted by a confirmed change rather than by every
                    // repaint.
                    if (timeTemp) {
                        if (engineTimer != null) {
                            engineTimer.cancel();
                            engineTimer = null;
                        }
                        engineTimer = new EngineCountDownTimer(Long.parseLong(engine_time) * 1000, 1000);
                        engineTimer.start();
                    }
                }
                break;
        }

    }

    /**
     * Repaints the seat-heating selector for the seat chosen by chairMode. The heating indicator
     * is hidden first and shown again only for levels "1" to "3", so "0", "-1" or an unknown value
     * leave it hidden.
     */
    private void updateChairView(String main, String vice) {
        // Unlike the other update methods this one has no homeActivity check and relies on
        // rootView being present.
        View view = rootView.findViewById(R.id.iv_chair_heating);
        view.setVisibility(View.GONE);
        // Empty values and a chairMode other than 7 skip this block; each case highlights one
        // level button and resets the other three.
        if (!TextUtils.isEmpty(main) && chairMode == 7) {
            mTvMainChair.setCompoundDrawables(radioSelectedIcon, null, null, null);
            mTvViceChair.setCompoundDrawables(radioNormalIcon, null, null, null);
            switch (main) {
                case "0":
                    mRbChairClose.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairClose.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    break;
                case "1":
                    mRbChairOne.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairOne.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mRbChairTwo.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    mRbChairThree.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairThree.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Same as the driver block, with the selection icon moved to the passenger label.
        if (!TextUtils.isEmpty(vice) && chairMode == 8) {
            mTvViceChair.setCompoundDrawables(radioSelectedIcon, null, null, null);
            mTvMainChair.setCompoundDrawables(radioNormalIcon, null, null, null);
            switch (vice) {
                case "0":
                    mRbChairClose.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairClose.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    break;
                case "1":
                    mRbChairOne.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairOne.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mRbChairTwo.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairThree.setBackground(null);
                    mRbChairThree.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    mRbChairThree.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    mRbChairThree.setTextColor(getResources().getColor(R.color.currencyBlue));
                    mRbChairOne.setBackground(null);
                    mRbChairOne.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairTwo.setBackground(null);
                    mRbChairTwo.setTextColor(getResources().getColor(R.color.white_70));
                    mRbChairClose.setBackground(null);
                    mRbChairClose.setTextColor(getResources().getColor(R.color.white_70));
                    view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /*********************************
     * 指纹密码
     *********************************/
    private boolean isSessionValid = false; // 指纹或安全密码是否在有效期内
    /**
     * Filled by createSecretKey and read by authenticateWithFingerprint, so the two must run in
     * that order, as onClick does.
     */
    private KeyStore keyStore;

    /**
     * Builds the request holders and the manager reused by every later call, and reads tid and the
     * remote password type from SpUtils. A type of "0" chooses the safe-password path in onClick;
     * any other value tries the fingerprint path.
     */
    @Override
    public void loadData() {
        // 远程控制请求参数
        msgRequest = new RequestMsgResult();
        vehicleControlRequest = new RequestBodyGetVehicleControl();
        presenter = new VehicleControlManager();
        // An empty tid is sent unchanged in every request.
        tid = SpUtils.getString("tid", "");
        pwdType = SpUtils.getString("user_remote_pwd_type", "");

    }

    /**
     * Registers for EventBus, wires every control to onClick and sets the starting visibility.
     * Because onEvent is sticky, a TextBean posted earlier is delivered during this registration
     * and schedules a refresh.
     */
    @Override
    public void initViews(View view) {
        // 注册事件
        EventBus.getDefault().register(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh does not fetch at once; it posts message 1 after one second, and the
        // handler then fetches and closes the refresh header.
        mSmartRefreshLayout.setOnRefreshListener((refreshlayout) -> {
            // 刷新回调
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 1000);
        });
        // 车控
        view.findViewById(R.id.iv_diminishing).setOnClickListener(this);
        view.findViewById(R.id.iv_incrementing).setOnClickListener(this);
        view.findViewById(R.id.ll_lock).setOnClickListener(this);
        view.findViewById(R.id.ll_front_fog).setOnClickListener(this);
        view.findViewById(R.id.ll_rear_fog).setOnClickListener(this);
        view.findViewById(R.id.ll_engine).setOnClickListener(this);
        mViewLeftUpper.setOnClickListener(this);
        mViewLeftLower.setOnClickListener(this);
        mViewRightUpper.setOnClickListener(this);
        mViewRightLower.setOnClickListener(this);
        mViewAllWindow.setOnClickListener(this);
        mViewSkyWindow.setOnClickListener(this);
        mViewAbatVent.setOnClickListener(this);
        view.findViewById(R.id.ll_isshow_window).setOnClickListener(this);
        mViewTimeDown.setOnClickListener(this);
        mIvDelay.setOnClickListener(this);
        // 初始默认车窗按钮全部隐藏
        mViewWindow.setVisibility(View.GONE);
        isShowMainWindow = true;
        initChairAndAcViews(view);
        // 提前初始化dialog，使弹出框不会卡顿
        if (getActivity() != null) {
            tipsDialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
            tipsDialog.setCallback(this); // 注册回调
        }
    }

    // 初始化主副驾驶座椅加热以及空调加热
    private void initChairAndAcViews(View view) {
        // Loads both selector icons once; they get fixed 60px bounds because setCompoundDrawables
        // draws with the drawable's own bounds. Both labels start with the unselected icon.
        radioSelectedIcon = getResources().getDrawable(R.mipmap.remote_control_radio_s);
        radioNormalIcon = getResources().getDrawable(R.mipmap.remote_control_radio_n);
        // 这一步必须要做,否则不会显示.
        radioSelectedIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_60), getResources().getDimensionPixelSize(R.dimen.px_60));
        radioNormalIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_60), getResources().getDimensionPixelSize(R.dimen.px_60));
        mTvMainChair.setCompoundDrawables(radioNormalIcon, null, null, null);
        mTvViceChair.setCompoundDrawables(radioNormalIcon, null, null, null);
        // 座椅按钮
        view.findViewById(R.id.ll_control_chair).setOnClickListener(RemoteControlFragment.this);
        // 空调按钮
        view.findViewById(R.id.ll_control_ac).setOnClickListener(RemoteControlFragment.this);
        // 寻车按钮
        view.findViewById(R.id.ll_control_car_search).setOnClickListener(RemoteControlFragment.this);
        // Seat labels, the air-con switch and the four level buttons all go through onClick; of
        // these, only the seat labels skip the password step.
        mTvMainChair.setOnClickListener(RemoteControlFragment.this);
        mTvViceChair.setOnClickListener(RemoteControlFragment.this);
        mRbOn.setOnClickListener(RemoteControlFragment.this);
        mRbOff.setOnClickListener(RemoteControlFragment.this);
        mRbChairOne.setOnClickListener(RemoteControlFragment.this);
        mRbChairTwo.setOnClickListener(RemoteControlFragment.this);
        mRbChairThree.setOnClickListener(RemoteControlFragment.this);
        mRbChairClose.setOnClickListener(RemoteControlFragment.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote_control;
    }

    /**
     * Every tap runs the support checks, then remembers the view so a later password, fingerprint
     * or wake callback can replay it through handleControlClick.
     */
    @Override
    public void onClick(View v) {
        // isControlAvailable shows its own toast, so a refused tap ends here with no further
        // feedback.
        if (!isControlAvailable(v)) {
            return;
        }
        // Stored even for the rows that need no password. A popup button tapped later replaces it,
        // and that button is what the auth callbacks replay.
        lastClickedView = v;
        // 以下控件无需验证密码
        if (v.getId() == R.id.ll_isshow_window || v.getId() == R.id.ll_control_chair || v.getId() == R.id.ll_control_ac || v.getId() == R.id.ll_left_upper_bt || v.getId() == R.id.ll_left_lower_bt
                || v.getId() == R.id.ll_right_upper_bt || v.getId() == R.id.ll_right_lower_bt || v.getId() == R.id.ll_all_bt || v.getId() == R.id.ll_skylight_bt
                || v.getId() == R.id.ll_abat_vent || v.getId() == R.id.rb_main || v.getId() == R.id.rb_vice) {
            handleControlClick(v);
        } else {
            // Without a valid session the tap is not run here: password type "0" opens the
            // password dialog, otherwise the fingerprint dialog opens if fingerprint is available,
            // and if neither applies the tap does nothing.
            if (!isSessionValid) {
                if (TextUtils.equals(pwdType, "0")) { // 0:安全密码
                    showSafePwdDialog();
                } else if (FingerprintUtils.isFingerprintAvailable(getActivity())) { // 1:指纹密码
                    // A fresh key is generated under "default_key" before each fingerprint prompt,
                    // and the cipher in authenticateWithFingerprint is then bound to that key.
                    createSecretKey(); // 创建安全密钥
                    authenticateWithFingerprint(); // 指纹验证
                }
            } else {
                handleControlClick(v);
            }
        }
    }

    /**
     * Runs the control for v with no password check. Besides onClick, it is called from
     * onCheckSafePwdResult, onAuthenticated and onVehicleState, so it repeats the support checks
     * against flags that may have changed since the click.
     */
    @SuppressLint("StringFormatMatches")
    private void handleControlClick(View v) {
        // Cleared on every run so only the engine tap, which sets it again, lets a later
        // applyEngineState restart the countdown.
        timeTemp = false;
        switch (v.getId()) {
            // 主驾驶座椅
            case R.id.ll_control_chair:
                // 当显示座椅，点击则隐藏显示
                if (mode == 2) {
                    hiddenWithAnimation(mViewBottom);
                    mode = 0;
                } else {
                    // 显示动画，原来没有显示窗口，则添加
                    if (mode == 1) {
                        mViewBottomAc.setVisibility(View.GONE);
                        mViewBottomChair.setVisibility(View.VISIBLE);
                    } else {
                        mViewBottomAc.setVisibility(View.GONE);
                        mViewBottomChair.setVisibility(View.VISIBLE);
                        showWithAnimation(mViewBottom);
                    }
                    mode = 2;
                }
                break;
            // 空调
            case R.id.ll_control_ac:
                // 若当前显示空调，点击则隐藏显示
                if (mode == 1) {
                    hiddenWithAnimation(mViewBottom);
                    mode = 0;
                } else {
                    // 显示空调界面，座椅界面隐藏处理
                    if (mode == 2) {
                        mViewBottomAc.setVisibility(View.VISIBLE);
                        mViewBottomChair.setVisibility(View.GONE);
                    } else {
                        mViewBottomAc.setVisibility(View.VISIBLE);
                        mViewBottomChair.setVisibility(View.GONE);
                        showWithAnimation(mViewBottom);
                    }
                    mode = 1;
                }
                break;
            // 寻车
            case R.id.ll_control_car_search:
                // The support checks are repeated here because this method is also replayed from
                // callbacks after the flags may have changed since the tap.
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(searchSupport)) { // searchSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                sendControlCommand("1", "1");
                break;
            // 温度减
            case R.id.iv_diminishing:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if (acSwitchState.equals("0")) { // acSwitchState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_one);
                    return;
                }
                if (frontFogState.equals("1")) { // frontFogState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_two);
                    return;
                }
                // Minus is refused at 18 or below and plus at 32 or above, so one step cannot take
                // the value far past the 18 to 32 range enforced by checkTemperatureRange.
                if (Double.parseDouble(acTemperature) <= 18) { // acTemperature
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_temperature);
                    return;
                }
                if (acSwitchState.equals("1") || frontFogState.equals("0")) {
                    // Captures the value before the first tap of a burst. Example: at 24 two quick
                    // minus taps leave temUp 24, show 23 then 22, and after one second message 4
                    // sends (22 − 17) / 1 = 5 with command "5".
                    if (!handler.hasMessages(4)) {
                        temUp = Double.parseDouble(acTemperature);
                    }
                    // Formatted with Locale.US and the current pattern so the text can be parsed
                    // again on the next tap.
                    acTemperature = String.format(Locale.US, Temper, Double.parseDouble(acTemperature) - tem_acwz);
                    mTvAir.setText(acTemperature);
                    // If the stepped value falls outside 18 to 32 the display keeps it, a toast
                    // explains, and no send is queued.
                    if (checkTemperatureRange()) return;
                    isTemError = true;
                    Message msg4 = handler.obtainMessage();
                    msg4.what = 4;
                    // Removing any pending message 4 before posting a new one debounces the taps:
                    // only the last tap within one second leads to a command.
                    handler.removeMessages(4);
                    handler.sendMessageDelayed(msg4, 1000);
                }
                break;
            // 温度加
            case R.id.iv_incrementing:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if (acSwitchState.equals("0")) { // acSwitchState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_one);
                    return;
                }
                if (frontFogState.equals("1")) { // frontFogState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_two);
                    return;
                }
                if (Double.parseDouble(acTemperature) >= 32) { // acTemperature
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_temperature);
                    return;
                }
                if (acSwitchState.equals("1") || frontFogState.equals("0")) {
                    if (!handler.hasMessages(4)) {
                        temUp = Double.parseDouble(acTemperature);
                    }
                    acTemperature = String.format(Locale.US, Temper, Double.parseDouble(acTemperature) + tem_acwz);
                    mTvAir.setText(acTemperature);
                    if (checkTemperatureRange()) return;
                    isTemError = true;
                    Message msg3 = handler.obtainMessage();
                    msg3.what = 4;
                    handler.removeMessages(4);
                    handler.sendMessageDelayed(msg3, 1000);
                }
                break;
            // 发动机延时
            case R.id.iv_engine_delay:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // Sends the same command and parameter pair ("3", "1") that the engine-start
                // confirmation sends.
                sendControlCommand("3", "1");
                break;
            // 车锁
            case R.id.ll_lock:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(searchSupport)) { //  searchSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // The lock command needs both controlSupport and searchSupport; lockState "0"
                // sends parameter "1", anything else "2".
                if (lockState.equals("0")) { // lockState
                    sendControlCommand("2", "1");
                } else {
                    sendControlCommand("2", "2");
                }
                break;
            case R.id.ll_front_fog:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                // Command "6" for front fog and "7" for rear fog; parameter "1" when the current
                // state is "0", otherwise "2".
                if (frontFogState.equals("0")) { // frontFogState
                    // 前除雾关闭时打开
                    sendControlCommand("6", "1");
                } else {
                    sendControlCommand("6", "2");
                }
                break;
            case R.id.ll_rear_fog:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if ("0".equals(rearFogState)) { // rearFogState
                    // 后除雾关闭时打开
                    sendControlCommand("7", "1");
                } else {
                    sendControlCommand("7", "2");
                }
                break;
            case R.id.ll_engine:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // Nothing is sent here: the engine tap only opens tipsDialog, and onButtonClick
                // sends "3" with "1" to start or "2" to stop. Engine states other than "0" and "1"
                // do nothing.
                if ("0".equals(engineState)) { // engineState
                    timeTemp = true;
                    // timeTemp is set before the prompt so the countdown can start once the start
                    // command is confirmed.
                    if (tipsDialog != null) {
                        tipsDialog.setTitle(getString(R.string.control_tips_title));
                        tipsDialog.setMessage(getString(R.string.control_tips_open_engine));
                        tipsDialog.show();
                        pendingAction = 1;
                    }
                } else if (engineState.equals("1")) {
                    if (tipsDialog != null) {
                        tipsDialog.setTitle(getString(R.string.control_tips_title));
                        tipsDialog.setMessage(getString(R.string.control_tips_close_engine));
                        tipsDialog.show();
                        pendingAction = 2;
                    }
                }
                break;
            // 左上车窗
            case R.id.ll_left_upper_bt:
                // viewIndex is read later by the popup buttons, so it must be set before
                // showWindowPopup opens the popup for this row.
                viewIndex = 0;
                showWindowPopup(mViewLeftUpper, viewIndex);
                break;
            // 左下车窗
            case R.id.ll_left_lower_bt:
                viewIndex = 1;
                showWindowPopup(mViewLeftLower, viewIndex);
                break;
            // 右上车窗
            case R.id.ll_right_upper_bt:
                viewIndex = 2;
                showWindowPopup(mViewRightUpper, viewIndex);
                break;
            // 右下车窗
            case R.id.ll_right_lower_bt:
                viewIndex = 3;
                showWindowPopup(mViewRightLower, viewIndex);
                break;
            // 全部车窗
            case R.id.ll_all_bt:
                viewIndex = 4;
                showWindowPopup(mViewAllWindow, viewIndex);
                break;
            // 天窗
            case R.id.ll_skylight_bt:
                viewIndex = 5;
                showWindowPopup(mViewSkyWindow, viewIndex);
                break;
            // 通风窗
            case R.id.ll_abat_vent:
                viewIndex = 6;
                showWindowPopup(mViewAbatVent, viewIndex);
                break;
            // 车窗隐藏和显示
            case R.id.ll_isshow_window:
                // Plain show and hide with no animation; the flag is flipped together with the
                // visibility.
                if (isShowMainWindow) {
                    mViewWindow.setVisibility(View.VISIBLE);
                    isShowMainWindow = false;
                } else {
                    mViewWindow.setVisibility(View.GONE);
                    isShowMainWindow = true;
                }
                break;

            // 主驾驶
            case R.id.rb_main:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // Choosing a seat only changes chairMode and repaints from the stored states; no
                // command is sent until a level button is tapped.
                chairMode = 7;
                updateChairView(mainChairState, viceChairState);
                break;
            // 副驾驶
            case R.id.rb_vice:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                chairMode = 8;
                updateChairView(mainChairState, viceChairState);
                break;
            case R.id.rb_on:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                sendControlCommand("4", "1");
                break;
            case R.id.rb_off:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                sendControlCommand("4", "2");
                break;
            case R.id.rb_chair_one:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                // The seat command depends on chairMode, so a level tap with chairMode 0 falls
                // through both branches and sends nothing.
                if (chairMode == 7) {//主驾
                    sendControlCommand("8", "1");
                } else if (chairMode == 8) {//副驾
                    sendControlCommand("9", "1");
                }
                break;
            case R.id.rb_chair_two:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if (chairMode == 7) {//主驾
                    sendControlCommand("8", "2");
                } else if (chairMode == 8) { // 副驾
                    sendControlCommand("9", "2");
                }
                break;
            case R.id.rb_chair_three:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if (chairMode == 7) { //主驾
                    sendControlCommand("8", "3");
                } else if (chairMode == 8) { // 副驾
                    sendControlCommand("9", "3");
                }
                break;
            case R.id.rb_chair_close:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    return;
                }
                if (chairMode == 7) { //主驾
                    sendControlCommand("8", "0");
                } else if (chairMode == 8) { // 副驾
                    sendControlCommand("9", "0");
                }
                break;
            // 车窗控制弹框-关闭
            case R.id.tv_close:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(windowSupport)) { // windowSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // The close button maps viewIndex to commands "10" to "16" (front left "10", rear
                // left "12", front right "11", rear right "13", all "14", sunroof "15", vent
                // "16"); side windows and all windows get parameter "10", sunroof and vent "0".
                if (viewIndex == 0) {
                    // 左上
                    sendControlCommand("10", "10");
                } else if (viewIndex == 1) {
                    // 左下
                    sendControlCommand("12", "10");
                } else if (viewIndex == 2) {
                    // 右上
                    sendControlCommand("11", "10");
                } else if (viewIndex == 3) {
                    // 右下
                    sendControlCommand("13", "10");
                } else if (viewIndex == 4) {
                    // 全部车窗
                    sendControlCommand("14", "10");
                } else if (viewIndex == 5) {
                    // The sunroof and vent use a separate parameter scale from the side windows:
                    // "0" close, "1" slight, "2" half, "3" full open in the popup's button order.
                    sendControlCommand("15", "0");
                } else if (viewIndex == 6) {
                    sendControlCommand("16", "0");
                }
                // The popup closes after the command is queued, so the loading dialog from
                // sendControlCommand replaces it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // 车窗控制弹框-微开
            case R.id.tv_ajar:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(windowSupport)) { // windowSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if (viewIndex == 0) {
                    // 左上
                    sendControlCommand("10", "8");
                } else if (viewIndex == 1) {
                    // 左下
                    sendControlCommand("12", "8");
                } else if (viewIndex == 2) {
                    // 右上
                    sendControlCommand("11", "8");
                } else if (viewIndex == 3) {
                    // 右下
                    sendControlCommand("13", "8");
                } else if (viewIndex == 4) {
                    sendControlCommand("14", "8");
                } else if (viewIndex == 5) {
                    sendControlCommand("15", "1");
                } else if (viewIndex == 6) {
                    sendControlCommand("16", "1");
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // 车窗控制弹框-半开
            case R.id.tv_half_open:
                // Only the sunroof and vent have a half-open button, since showWindowPopup hides
                // view_half_open for other rows; any other viewIndex just closes the popup.
                if (viewIndex == 5) {
                    sendControlCommand("15", "2"); // 半开
                } else if (viewIndex == 6) {
                    sendControlCommand("16", "2"); // 半开
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // 车窗控制弹框-全开
            case R.id.tv_all_open:
                if ("0".equals(controlSupport)) { // controlSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                if ("0".equals(windowSupport)) { // windowSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    return;
                }
                // Full open sends parameter "0" for side and all windows but "3" for the sunroof
                // and vent.
                if (viewIndex == 0) {
                    // 左上
                    sendControlCommand("10", "0");
                } else if (viewIndex == 1) {
                    // 左下
                    sendControlCommand("12", "0");
                } else if (viewIndex == 2) {
                    // 右上
                    sendControlCommand("11", "0");
                } else if (viewIndex == 3) {
                    // 右下
                    sendControlCommand("13", "0");
                } else if (viewIndex == 4) {
                    sendControlCommand("14", "0");
                } else if (viewIndex == 5) {
                    sendControlCommand("15", "3");
                } else if (viewIndex == 6) {
                    sendControlCommand("16", "3");
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on every open and replaces popupWindow, so only the latest one can be
     * dismissed by the button handlers. Its buttons come back through onClick, which asks for a
     * password or fingerprint because they are not on the no-password list.
     */
    private void showWindowPopup(LinearLayout itemView, int viewIndex2) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.control_popu_window, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_ajar);
        if (viewIndex2 == 5) {
            textView.setText(getString(R.string.control_top_little));
        } else {
            textView.setText(getString(R.string.control_little));
        }
        // Sunroof (5) and vent (6) show the half-open button, and the sunroof also relabels the
        // slight-open button as control_top_little.
        if (viewIndex2 == 5 || viewIndex2 == 6) {
            contentView.findViewById(R.id.view_half_open).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.view_half_open).setVisibility(View.GONE);
        }
        // Each popup button uses the fragment as its listener, so its click goes through the same
        // support check, auth step and handleControlClick switch as the main buttons.
        contentView.findViewById(R.id.tv_ajar).setOnClickListener(RemoteControlFragment.this);
        contentView.findViewById(R.id.tv_half_open).setOnClickListener(RemoteControlFragment.this);
        contentView.findViewById(R.id.tv_all_open).setOnClickListener(RemoteControlFragment.this);
        contentView.findViewById(R.id.tv_close).setOnClickListener(RemoteControlFragment.this);
        ActionPopup.ActionPopupBuilder builder = ActionPopup.ActionPopupBuilder.create(getActivity(), contentView);
        builder.setOutsideTouchable(true);
        // Outside touches close the popup with no command sent.
        popupWindow = builder.build();
        popupWindow.show(itemView, 2, 0);
    }

    /**
     * 发送车控命令
     *
     * @param cmd 车控命令
     * @param prm 车控参数
     */
    private void sendControlCommand(String cmd, String prm) {
        // With no network a toast is shown and any loading dialog is closed, because callers such
        // as onButtonClick may already have opened one.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            LoadingDialogHelper.dismissLoading();
            return;
        }
        LoadingDialogHelper.showLoading(getContext(), getString(R.string.control_loading));
        // Marks a command in flight, so when onControlResult calls startStatusPolling it starts a
        // fresh poll thread instead of making one single query.
        pollIdle = false;
        vehicleControlRequest.setTid(tid);
        vehicleControlRequest.setCmd(cmd);
        vehicleControlRequest.setPrm(prm);
        // The same request object is reused for every command; only tid, cmd and prm are
        // overwritten before each send. The reply arrives in onControlResult.
        presenter.requestVehicleControl(vehicleControlRequest, RemoteControlFragment.this);
    }

    /**
     * Pre-check run on every tap before auth, so a tap the car cannot perform never opens a
     * password or fingerprint dialog. It returns false after showing the matching toast; views not
     * listed, such as the engine and delay buttons, pass once controlSupport is not "0".
     */
    private boolean isControlAvailable(View v) {
        // 总发布进行控制
        if ("0".equals(controlSupport)) { // controlSupport
            ToastUtils.showToast(getActivity(), R.string.control_not_support);
            return false;
        }
        // Checks run in priority order within each group, so only the first failing reason is
        // shown as a toast.
        boolean isAvailable = true;
        switch (v.getId()) {
            case R.id.iv_incrementing:
            case R.id.iv_diminishing:
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                } else if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    isAvailable = false;
                } else if (acSwitchState.equals("0")) { // acSwitchState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_one);
                    isAvailable = false;
                } else if (frontFogState.equals("1")) { // frontFogState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_two);
                    isAvailable = false;
                } else if ((v.getId() == R.id.iv_diminishing && Double.parseDouble(acTemperature) <= 18) || (v.getId() == R.id.iv_incrementing && Double.parseDouble(acTemperature) >= 32)) {
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_temperature);
                    isAvailable = false;
                }
                break;
            case R.id.rb_on:
            case R.id.rb_off:
            case R.id.ll_front_fog:
            case R.id.ll_rear_fog:
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                } else if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    isAvailable = false;
                }
                break;
            case R.id.ll_control_ac:
                if ("0".equals(acSupport)) { // acSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                }
                break;
            case R.id.ll_lock:
            case R.id.ll_control_car_search:
                if ("0".equals(searchSupport)) { // searchSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                }
                break;
            case R.id.rb_main:
            case R.id.rb_vice:
            case R.id.ll_control_chair:
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                }
                break;
            case R.id.rb_chair_close:
            case R.id.rb_chair_three:
            case R.id.rb_chair_two:
            case R.id.rb_chair_one:
                if ("0".equals(chairSupport)) { // chairSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                } else if ("0".equals(engineState)) { // engineState
                    ToastUtils.showToast(getActivity(), R.string.control_ac_tips_three);
                    isAvailable = false;
                }
                break;
            case R.id.ll_all_bt:
            case R.id.ll_abat_vent:
            case R.id.ll_isshow_window:
            case R.id.ll_right_upper_bt:
            case R.id.ll_right_lower_bt:
            case R.id.ll_left_upper_bt:
            case R.id.ll_left_lower_bt:
            case R.id.ll_skylight_bt:
            case R.id.tv_close:
            case R.id.tv_ajar:
            case R.id.tv_half_open:
            case R.id.tv_all_open:
                if ("0".equals(windowSupport)) { // windowSupport
                    ToastUtils.showToast(getActivity(), R.string.control_not_support);
                    isAvailable = false;
                }
                break;
            default:
                break;
        }
        return isAvailable;
    }

    /**
     * 检查温度范围，超出范围时提示
     *
     * @return 超出范围返回true
     */
    private boolean checkTemperatureRange() {
        // Both ends are allowed: 18 and 32 pass, while 17.5 or 32.5 return true.
        double temperature = Double.parseDouble(acTemperature);
        if (temperature < 18 || temperature > 32) {
            ToastUtils.showToast(getActivity(), R.string.control_ac_tips_temperature);
            return true;
        }
        return false;
    }


    /********************************
     * *    安全密码处理逻辑          *
     *********************************/
    private void showSafePwdDialog() {
        // A new dialog is built on every prompt; it cannot be dismissed by back or outside touch,
        // only by its negative button or a successful check.
        if (getActivity() != null) {
            safePwdDialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
            safePwdDialog.setTitle(getResources().getString(R.string.remote_control_input_safe));
            safePwdDialog.setMessageVisibility(View.GONE);
            safePwdDialog.setPwdInputVisibility(View.VISIBLE);
            safePwdDialog.setCancelable(false);
            safePwdDialog.setCanceledOnTouchOutside(false);

            // The listener is never removed, so every layout pass of the input requests focus and
            // shows the soft keyboard again.
            safePwdDialog.getPwdInput().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    safePwdDialog.getPwdInput().requestFocus();
                    safePwdDialog.getPwdInput().requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(safePwdDialog.getPwdInput(), 0);
                }
            });
            safePwdDialog.show();
            // Positive submits the typed text; a length other than six keeps the dialog open with
            // an error toast so the user can retype.
            safePwdDialog.setCallback((buttonType, title, message) -> {
                if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                    String pwd = message;
                    if (TextUtils.isEmpty(pwd) || pwd.length() != 6) {
                        ToastUtils.showToast(getActivity(), R.string.regist_error_safe_pwd_differ);
                        return;
                    } else {
                        checkSafePwd(pwd);
                    }
                } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                    safePwdDialog.dismiss();
                }
            });
        }
    }

    private void checkSafePwd(String pwdText) {
        RequestCheckSafePwd param = new RequestCheckSafePwd();
        // Only the signed form produced by SignUtils.sign is sent, with remote password type "0";
        // the answer returns to onCheckSafePwdResult.
        param.setSecurityCode(SignUtils.sign(pwdText, 2, true));
        param.setRemotePwdType("0");
        CheckSafePwdRequester requester = new CheckSafePwdRequester();
        requester.submit(param, this);
    }


    @Override
    public void onCheckSafePwdResult(ResponseInfo<CheckSafePwdResult> responseInfo, boolean success, String message) {

        // On success the stored tap runs first, then a fresh ten-minute window starts and the
        // dialog closes. On failure the server message is shown and the dialog stays open.
        if (success) {
            // 输密码验证成功的逻辑在这处理
            handleControlClick(lastClickedView);
            // Later taps within the window skip the dialog in onClick and go straight to
            // handleControlClick.
            isSessionValid = true;
            if (pwdSessionTimer != null) {
                pwdSessionTimer.cancel();
                pwdSessionTimer = null;
            }
            // 10 × 60 × 1000 = 600000 ms, ten minutes, ticking every second.
            pwdSessionTimer = new SafePwdCountDownTimer(10 * 60 * 1000, 1000);
            pwdSessionTimer.start();
            if (safePwdDialog != null) {
                safePwdDialog.dismiss();
            }
        } else {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Only onFinish matters: it ends the password session. onTick is empty.
     */
    class SafePwdCountDownTimer extends CountDownTimer {
        public SafePwdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Clears the same flag the fingerprint timer clears.
            isSessionValid = false;
        }
    }

    /********************************
     * 提示框回调
     *********************************
     * @param type    按钮类型
     *********************************/
    @Override
    public void onButtonClick(PasswordDialog.ButtonType type, String s, String s2) {
        // Handles tipsDialog's buttons for the prompt recorded in pendingAction: 1 sends the
        // engine start, 2 the engine stop, 0 posts the wake request one second later. Either
        // button closes the dialog.
        if (type == PasswordDialog.ButtonType.POSITIVE) {
            switch (pendingAction) {
                case 1:
                    // 开启引擎
                    LoadingDialogHelper.showLoading(getContext(), getString(R.string.control_loading));
                    sendControlCommand("3", "1");
                    break;
                case 2:
                    // 关闭引擎
                    LoadingDialogHelper.showLoading(getContext(), getString(R.string.control_loading));
                    sendControlCommand("3", "2");
                    break;
                // The wake itself runs from Handler message 2, which shows its own loading text
                // and calls requestAwaken.
                case 0:
                    // 点击唤醒
                    Message msg2 = handler.obtainMessage();
                    msg2.what = 2;
                    handler.sendMessageDelayed(msg2, 1000);
                    break;
            }
            if (tipsDialog != null) tipsDialog.dismiss();
        } else if (type == PasswordDialog.ButtonType.NEGATIVE) {
            if (tipsDialog != null) tipsDialog.dismiss();
        }
    }

    /********************************
     * 指纹验证成功回调
     *********************************/
    @Override
    public void onAuthenticated() {
        // 重新计算有效期
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
        // A fresh ten-minute window starts first, then the stored tap is replayed, and the session
        // is marked valid.
        sessionTimer = new SessionCountDownTimer(10 * 60 * 1000, 1000);
        sessionTimer.start();
        // 输指纹验证成功的逻辑在这处理
        handleControlClick(lastClickedView);
        isSessionValid = true;
    }


    /**********************************
     * 引擎计时器
     **********************************/
    class EngineCountDownTimer extends CountDownTimer {
        /**
         * millisInFuture is the remaining engine time in milliseconds; ticks arrive once per
         * second.
         */
        public EngineCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The view checks guard against ticks arriving after views are unbound, since the
            // timer is not cancelled in onDestroyView.
            if (mTvTimeDown != null) {
                if (refreshingLayout) {
                    mTvTimeDown.setText("");
                }
                if (mTvTimeDown != null) {
                    // Remaining milliseconds are shown as minutes and seconds, e.g. 125000 becomes
                    // "02:05".
                    mTvTimeDown.setText(DateUtil.formatMinutesSeconds("mm:ss", l));
                }
            }
        }

        @Override
        public void onFinish() {
            if (homeActivity == null) {
                return;
            }
            if (mViewTimeDown != null) {
                mViewTimeDown.setVisibility(View.GONE);
            }
            if (mIvDelay != null) {
                mIvDelay.setVisibility(View.GONE);
            }
            if (mIvEngine != null) {
                mIvEngine.setBackgroundResource(R.mipmap.remote_control_engine_ico);
                mTvEngine.setText(getResources().getString(R.string.control_start_engine));
                mTvEngine.setTextColor(getResources().getColor(R.color.currencyBlue));
                refreshCarState();
            }
        }
    }


    /**********************************
     * 指纹密码计时器类
     **********************************/
    class SessionCountDownTimer extends CountDownTimer {
        /**
         * Same ten-minute pattern as SafePwdCountDownTimer, used after a fingerprint match.
         */
        public SessionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            isSessionValid = false;
        }
    }


    /**
     * Sticky MAIN-thread subscriber: every TextBean, including one posted before registration,
     * schedules a refresh through message 1. Earlier pending refreshes are removed first, so a
     * burst of events leads to one fetch one second after the last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TextBean data) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Main sync point: copies the whole car snapshot into the state fields and views. On success
     * it sets hasResult, which also stops a running poll loop; on failure it paints "-1"
     * placeholders everywhere.
     */
    @Override
    public void onCarInfo(ResponseInfo<CarInfo> responseInfo, boolean success, String message) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (homeActivity == null) {
                return;
            }
            // Set before any view work, so even a partly applied response ends the poll loop.
            hasResult = true;
            if (responseInfo != null) {
                CarInfo info = responseInfo.getBody();
                if (info != null) {
                    carType = info.getCarType();
                    String status = info.getStatus();
                    // Online status "0", "1" and "2" map to offline, online and dormant texts; an
                    // empty status shows control_fetch_fail, and unknown values leave the text
                    // unchanged.
                    if (!TextUtils.isEmpty(status)) {
                        switch (status) {
                            case "0": // 离线状态
                                if (!isAdded()) {
                                    return;
                                }
                                mTvCarType.setText(getResources().getString(R.string.control_off_line));
                                break;
                            case "1": // 在线状态
                                if (!isAdded()) {
                                    return;
                                }
                                mTvCarType.setText(getResources().getString(R.string.control_on_line));
                                break;
                            case "2": // 休眠状态
                                if (!isAdded()) {
                                    return;
                                }
                                mTvCarType.setText(getResources().getString(R.string.control_dormancy));
                                break;
                        }
                    } else {
                        if (!isAdded()) {
                            return;
                        }
                        mTvCarType.setText(getResources().getString(R.string.control_fetch_fail));
                    }
                    if (!isAdded()) return;
                    // The report time is formatted into control_report_time. The five support
                    // flags below become "0" when the field is empty, and any "null" text inside
                    // them is replaced with "0", so "null" disables a feature.
                    mTvReportTime.setText(String.format(getResources().getString(R.string.control_report_time), info.getReportTime()));
                    // 寻车业务发布
                    searchSupport = !TextUtils.isEmpty(info.getBcm()) ? info.getBcm().replace("null", "0") : "0";
                    // 空调业务发布
                    acSupport = !TextUtils.isEmpty(info.getAc()) ? info.getAc().replace("null", "0") : "0";
                    // 远程控制业务总发布
                    controlSupport = !TextUtils.isEmpty(info.getPeps()) ? info.getPeps().replace("null", "0") : "0";
                    // 车窗业务发布
                    windowSupport = !TextUtils.isEmpty(info.getApm()) ? info.getApm().replace("null", "0") : "0";
                    // 座椅加热业务发布
                    chairSupport = !TextUtils.isEmpty(info.getInnage()) ? info.getInnage().replace("null", "0") : "0";
                    // 发动机状态
                    engineState = info.getEngine() != null ? info.getEngine() : "0";
                    // 发动机剩余运行时间
                    engineDelay = info.getRunningRemainTime() != null ? info.getRunningRemainTime() : "-1";
                    // 刷新引擎状态界面
                    updateEngineView(engineState, engineDelay);

                    // 按车辆类型显示或隐藏布局
                    if (!TextUtils.isEmpty(carType)) {
                        // carType "1" hides sunroof, vent and seat-heating controls and uses
                        // whole-degree steps; "2" shows them and uses half-degree steps. Other
                        // values keep the previous layout and step.
                        switch (carType) {
                            case "1":
                                // 隐藏座椅加热布局
                                View view = rootView.findViewById(R.id.iv_chair_heating);
                                view.setVisibility(View.GONE);
                                mViewSkyWindow.setVisibility(View.GONE);
                                rootView.findViewById(R.id.iv6).setVisibility(View.GONE);
                                mViewAbatVent.setVisibility(View.GONE);
                                rootView.findViewById(R.id.iv7).setVisibility(View.GONE);
                                rootView.findViewById(R.id.ll_control_chair).setVisibility(View.GONE);
                                mViewBottomChair.setVisibility(View.GONE);
                                chairMode = 0;
                                tem_acwz = 1d;
                                Temper = "%.0f";
                                break;
                            case "2":
                                mViewSkyWindow.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.iv6).setVisibility(View.VISIBLE);
                                mViewAbatVent.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.iv7).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.ll_control_chair).setVisibility(View.VISIBLE);
                                // Keeps a seat the user already chose; only a fresh or reset
                                // selection falls back to the driver seat.
                                if (chairMode == 0) {
                                    chairMode = 7;
                                }
                                // With step 0.5 and pattern "%.1f", "24" is shown as "24.0" and
                                // each tap moves 0.5.
                                tem_acwz = 0.5;
                                Temper = "%.1f";
                                break;
                        }
                    }
                    // Re-applies the bottom panel for the current mode without animation: mode 2
                    // seat, mode 1 air-con, otherwise hidden.
                    if (mode == 2) {
                        mViewBottomChair.setVisibility(View.VISIBLE);
                        mViewBottomAc.setVisibility(View.GONE);
                        mViewBottom.setVisibility(View.VISIBLE);
                    } else if (mode != 1) {
                        mViewBottom.setVisibility(View.GONE);
                    } else {
                        mViewBottomChair.setVisibility(View.GONE);
                        mViewBottomAc.setVisibility(View.VISIBLE);
                        mViewBottom.setVisibility(View.VISIBLE);
                    }

                    // 覆盖座椅加热数据
                    if (TextUtils.equals(carType, "2")) {
                        // Seat states are read only for carType "2"; for other types the stored
                        // states are kept.
                        mainChairState = info.getMainSeatHeating() != null ? info.getMainSeatHeating() : "0";
                        viceChairState = info.getViceSeatHeating() != null ? info.getViceSeatHeating() : "0";
                        updateChairView(mainChairState, viceChairState);
                    }
                    // 车窗
                    CarWindowEntity carWindowEntity = info.getCarWindow();
                    // 车窗信息 左上左下右上右下
                    leftUpperState = carWindowEntity.getFrontLeftPosition() != null ? carWindowEntity.getFrontLeftPosition() : "0";
                    // Missing positions default to "0", which updateWindowViews paints as closed.
                    // Sunroof and vent are read only for carType "2" and otherwise keep their last
                    // values.
                    rightUpperState = carWindowEntity.getFrontRightPosition() != null ? carWindowEntity.getFrontRightPosition() : "0";
                    leftLowerState = carWindowEntity.getRearLeftPosition() != null ? carWindowEntity.getRearLeftPosition() : "0";
                    rightLowerState = carWindowEntity.getRearRightPosition() != null ? carWindowEntity.getRearRightPosition() : "0";
                    if (TextUtils.equals(carType, "2")) {
                        // 天窗信息
                        skylightState = carWindowEntity.getSunroofPosition() != null ? carWindowEntity.getSunroofPosition() : "0";
                        // 通风窗信息
                        abatVentState = carWindowEntity.getAbatPosition() != null ? carWindowEntity.getAbatPosition() : "0";
                    }
                    // 刷新车窗状态
                    updateWindowViews(leftUpperState, rightUpperState, leftLowerState, rightLowerState, skylightState, abatVentState);

                    // 车门车锁状态
                    CarDoorEntity carDoor = info.getCarDoor();
                    // Missing door fields default to "0"; updateLockView only uses lockState for
                    // what it paints.
                    lockState = carDoor.getAllDL() != null ? carDoor.getAllDL() : "0";
                    rightDoorState = carDoor.getLeftupLoc() != null ? carDoor.getLeftupLoc() : "0";
                    leftRearDoorState = carDoor.getRightFrontDL() != null ? carDoor.getRightFrontDL() : "0";
                    rightRearDoorState = carDoor.getRightBackDL() != null ? carDoor.getRightBackDL() : "0";
                    trunkState = carDoor.getLeftBackDL() != null ? carDoor.getLeftBackDL() : "0";
                    updateLockView(lockState, rightDoorState, leftRearDoorState, rightRearDoorState, trunkState);

                    // 空调状态
                    CarAirEntity carAir = info.getAirConditioner();
                    acSwitchState = carAir.getAirState() != null ? carAir.getAirState() : "0";
                    frontFogState = carAir.getFrontMistRemoval() != null ? carAir.getFrontMistRemoval() : "0";
                    rearFogState = carAir.getPosteriorMistRemoval() != null ? carAir.getPosteriorMistRemoval() : "0";
                    acTemperature = carAir.getIndoorTemperature() != null ? carAir.getIndoorTemperature() : "25";
                    // The raw temperature is reformatted with the current pattern, e.g. "25"
                    // becomes "25.0" for carType "2"; a missing value defaults to "25".
                    acTemperature = String.format(Locale.US, Temper, Double.parseDouble(acTemperature));
                    updateAcView(acSwitchState, frontFogState, rearFogState, acTemperature);
                }
            }
        } else {
            // 获取不到车辆状态时，显示默认状态
            ToastUtils.showToast(getActivity(), message);
            // Marks a result so a running poll loop ends, then paints placeholder values. "-1"
            // matches no case in the window and chair switches, while the air-con and lock views
            // paint their non-"0" state.
            hasResult = true;
            if (isAdded()) {
                mTvCarType.setText(getString(R.string.control_fetch_fail));
                mTvReportTime.setText(getString(R.string.control_fetch_fail));
                updateEngineView("0", "-1");
                updateWindowViews("-1", "-1", "-1", "-1", "-1", "-1");
                updateLockView("-1", "-1", "-1", "-1", "-1");
                updateAcView("-1", "-1", "-1", "-1");
                updateChairView("-1", "-1");
            }
        }
    }

    /**
     * Handles one poll reply. A res of "1" is final: it stops polling via hasResult and applies
     * status, engine, seat, window, lock and air-con data. A res of "0" only clears timeTemp and
     * keeps the loop asking, and any other or missing res is ignored.
     */
    @Override
    public void onMsgResult(ResponseInfo<MsgInfo> msgInfo, boolean success, String message) {
        if (success) {
            if (msgInfo != null) {
                MsgInfo msg = msgInfo.getBody();
                if (msg != null) {
                    String resState = msg.getRes();
                    // Null or unknown res values return here without touching hasResult, so the
                    // poll thread keeps asking until its count runs out.
                    if (!"0".equals(resState)) {
                        if (!"1".equals(resState)) {
                            return;
                        }
                        // Closes the loading dialog only on a final reply; pending replies leave
                        // it showing.
                        LoadingDialogHelper.dismissLoading();
                        hasResult = true;
                        String res = msg.getResult();
                        String errMsg = msg.getErrMsg(); // 错误内容
                        String status = msg.getStatus();
                        if (!TextUtils.isEmpty(status)) {
                            switch (status) {
                                case "0": // 离线状态
                                    mTvCarType.setText(getResources().getString(R.string.control_off_line));
                                    break;
                                case "1": // 在线状态
                                    mTvCarType.setText(getResources().getString(R.string.control_on_line));
                                    break;
                                case "2": // 休眠状态
                                    mTvCarType.setText(getResources().getString(R.string.control_dormancy));
                                    break;
                            }
                        } else {
                            mTvCarType.setText(getResources().getString(R.string.control_fetch_fail));
                        }
                        mTvReportTime.setText(String.format(getResources().getString(R.string.control_report_time), msg.getReportTime()));
                        // With no result code, status and report time are updated and the loop
                        // still ends, but no toast is shown.
                        if (TextUtils.isEmpty(res)) {
                            return;
                        }
                        // Result "0" is a failed command: an unconfirmed temperature is rolled
                        // back to temUp and the server's error text, or control_fail, is shown.
                        // Result "1" applies the snapshot returned with the reply.
                        switch (res) {
                            case "0":
                                // Restores the value captured before the first tap of the burst,
                                // undoing the optimistic display.
                                if (isTemError) {
                                    acTemperature = String.format(Locale.US, Temper, temUp);
                                    mTvAir.setText(acTemperature);
                                    isTemError = false;
                                }
                                if (!TextUtils.isEmpty(errMsg)) {
                                    ToastUtils.showToast(getActivity(), msg.getErrMsg());
                                } else {
                                    ToastUtils.showToast(getActivity(), R.string.control_fail);
                                }
                                break;
                            case "1":
                                // Set before applyEngineState so a confirmed change restarts the
                                // countdown from the reply's remaining time.
                                timeTemp = true;
                                // 更新发动机
                                engineState = msg.getEngine() != null ? msg.getEngine() : "0";
                                // The remaining time comes from getRemoteBoot here, not
                                // getRunningRemainTime as in onCarInfo; "-1" is used when it is
                                // missing.
                                engineDelay = msg.getRemoteBoot() != null ? msg.getRemoteBoot() : "-1";
                                applyEngineState(engineState, engineDelay);
                                // Same bottom-panel re-apply as in onCarInfo, so a reply never
                                // leaves the panel in a state that disagrees with mode.
                                if (mode == 2) {
                                    mViewBottomChair.setVisibility(View.VISIBLE);
                                    mViewBottomAc.setVisibility(View.GONE);
                                    mViewBottom.setVisibility(View.VISIBLE);
                                } else if (mode != 1) {
                                    mViewBottom.setVisibility(View.GONE);
                                } else {
                                    mViewBottomChair.setVisibility(View.GONE);
                                    mViewBottomAc.setVisibility(View.VISIBLE);
                                    mViewBottom.setVisibility(View.VISIBLE);
                                }
                                // 座椅加热
                                if (TextUtils.equals(carType, "2")) {
                                    // Seat levels default to "0" when missing and are read only
                                    // for carType "2".
                                    mainChairState = msg.getMainSeatHeating() != null ? msg.getMainSeatHeating() : "0";
                                    viceChairState = msg.getViceSeatHeating() != null ? msg.getViceSeatHeating() : "0";
                                    updateChairView(mainChairState, viceChairState);
                                }
                                // 车窗
                                CarWindowEntity carWindowEntity = msg.getCarWindow();
                                // 车窗信息 左上左下右上右下
                                leftUpperState = carWindowEntity.getFrontLeftPosition() != null ? carWindowEntity.getFrontLeftPosition() : "0";
                                rightUpperState = carWindowEntity.getFrontRightPosition() != null ? carWindowEntity.getFrontRightPosition() : "0";
                                leftLowerState = carWindowEntity.getRearLeftPosition() != null ? carWindowEntity.getRearLeftPosition() : "0";
                                rightLowerState = carWindowEntity.getRearRightPosition() != null ? carWindowEntity.getRearRightPosition() : "0";
                                if (TextUtils.equals(carType, "2")) {
                                    // 天窗信息
                                    skylightState = carWindowEntity.getSunroofPosition() != null ? carWindowEntity.getSunroofPosition() : "0";
                                    // 通风窗信息
                                    abatVentState = carWindowEntity.getAbatPosition() != null ? carWindowEntity.getAbatPosition() : "0";
                                }
                                // 刷新车窗状态
                                updateWindowViews(leftUpperState, rightUpperState, leftLowerState, rightLowerState, skylightState, abatVentState);

                                // 车门车锁状态
                                CarDoorEntity carDoor = msg.getCarDoor();
                                lockState = carDoor.getAllDL() != null ? carDoor.getAllDL() : "0";
                                rightDoorState = carDoor.getLeftupLoc() != null ? carDoor.getLeftupLoc() : "0";
                                leftRearDoorState = carDoor.getRightFrontDL() != null ? carDoor.getRightFrontDL() : "0";
                                rightRearDoorState = carDoor.getRightBackDL() != null ? carDoor.getRightBackDL() : "0";
                                trunkState = carDoor.getLeftBackDL() != null ? carDoor.getLeftBackDL() : "0";
                                updateLockView(lockState, rightDoorState, leftRearDoorState, rightRearDoorState, trunkState);

                                // 空调状态
                                CarAirEntity carAir = msg.getAirConditioner();
                                acSwitchState = carAir.getAirState() != null ? carAir.getAirState() : "0";
                                frontFogState = carAir.getFrontMistRemoval() != null ? carAir.getFrontMistRemoval() : "0";
                                rearFogState = carAir.getPosteriorMistRemoval() != null ? carAir.getPosteriorMistRemoval() : "0";
                                acTemperature = carAir.getIndoorTemperature() != null ? carAir.getIndoorTemperature() : "25";
                                acTemperature = String.format(Locale.US, Temper, Double.parseDouble(acTemperature));
                                updateAcView(acSwitchState, frontFogState, rearFogState, acTemperature);
                                // The reply's error text is shown even on success when present;
                                // otherwise control_success is shown.
                                if (!TextUtils.isEmpty(errMsg)) {
                                    ToastUtils.showToast(getActivity(), msg.getErrMsg());
                                } else {
                                    ToastUtils.showToast(getActivity(), R.string.control_success);
                                }
                                // Returning here skips the timeTemp reset below, so timeTemp stays
                                // true after a success.
                                return;
                            default:
                                return;
                        }
                    }
                    // Reached for res "0", so a countdown is not restarted by a reply that is
                    // still pending.
                    timeTemp = false;
                }
            }
        } else {
            // A failed poll request is treated as final: loading closes, hasResult ends the loop
            // and an unconfirmed temperature is rolled back.
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), message);
            hasResult = true;
            if (isTemError) {
                acTemperature = String.format(Locale.US, Temper, temUp);
                mTvAir.setText(acTemperature);
                isTemError = false;
            }
        }
    }

    /**
     * A successful wake request resets the retry count and schedules the first status check three
     * seconds later; a failure closes the loading dialog and shows the message.
     */
    @Override
    public void onAwakenResult(ResponseInfo<ModelBase> responseInfo, boolean success, String message) {
        if (success) {
            // count starts at 0 for every new wake, so each wake gets its full set of checks.
            count = 0;
            Message msg = handler.obtainMessage();
            msg.what = 3;
            handler.sendMessageDelayed(msg, 3 * 1000);
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Checks whether the woken car is online. "1" replays the stored tap; otherwise it rechecks
     * every three seconds until count reaches 5. Example: checks at counts 0 to 4 reschedule, and
     * the sixth check, at count 5, gives up with a toast chosen by the last status.
     */
    @Override
    public void onVehicleState(ResponseInfo<RequestVehicleState> responseInfo, boolean success, String message) {
        if (success) {
            if (responseInfo != null) {
                RequestVehicleState result = responseInfo.getBody();
                if (result != null) {
                    String status = result.getState(); // 0离线, 1在线, 2休眠
                    // Status "0" is offline, "1" online and "2" dormant, as in the final toasts
                    // below.
                    if ("1".equals(status)) {
                        // 车状态在线
                        LoadingDialogHelper.dismissLoading();
                        // Any check still queued is removed, so the stored tap is replayed only
                        // once.
                        handler.removeMessages(3); // 移除消息源
                        count = 0;
                        ToastUtils.showToast(getActivity(), R.string.control_awaken_success);
                        // 执行唤醒前点击的操作
                        handleControlClick(lastClickedView);
                    } else {
                        // The loading dialog stays open through the retries and is closed only on
                        // success, final failure or a request error.
                        if (count < 5) {
                            // 若未超过5次则继续查询
                            count++;
                            // 3秒钟后再次查询
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessageDelayed(msg, 3 * 1000);
                        } else {
                            LoadingDialogHelper.dismissLoading();
                            if ("0".equals(status)) {
                                ToastUtils.showToast(getActivity(), R.string.control_awaken_offline);
                            } else if ("2".equals(status)) {
                                ToastUtils.showToast(getActivity(), R.string.control_error_dormancy_error);
                            } else {
                                ToastUtils.showToast(getActivity(), R.string.control_awaken_fail);
                            }
                        }
                    }
                }
            }
        } else {
            LoadingDialogHelper.dismissLoading();
            ToastUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Handles the reply to a command. Loading closes first; errorCode "0" opens the wake prompt,
     * "1" keeps the reply's serial number and starts polling, "2" shows the dormancy error, and
     * any other code does nothing.
     */
    @Override
    public void onControlResult(ResponseInfo<VehicleControl> responseInfo, boolean success, String message) {
        // Closed before the polling starts; the poll thread shows it again.
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (responseInfo != null) {
                VehicleControl control = responseInfo.getBody();
                if (control != null) {
                    // Read through responseInfo.getBody() again; control, checked non-null above,
                    // is the same body.
                    String errorCode = responseInfo.getBody().getErrorCode();
                    if (!TextUtils.isEmpty(errorCode)) {
                        // A missing errorCode leaves the screen as it is and starts no polling.
                        switch (errorCode) {
                            case "0":
                                // 车辆休眠，提示唤醒
                                if (tipsDialog != null) {
                                    tipsDialog.setTitle(getString(R.string.control_tips_title));
                                    tipsDialog.setMessage(getString(R.string.control_awaken_car));
                                    tipsDialog.show();
                                    pendingAction = 0;
                                }
                                break;
                            case "1":
                                // 开始轮询车控结果
                                remoteToken = control.getLsh(); // lsh记录
                                // remoteToken must be set before this call, because
                                // startStatusPolling copies it into msgRequest as the serial
                                // number.
                                startStatusPolling();
                                break;
                            case "2":
                                // 休眠错误
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.control_error_dormancy));
                                break;
                        }
                    }
                }
            }
        } else {
            // A failed command request is final: the server message is shown and an unconfirmed
            // temperature is rolled back to temUp.
            ToastUtils.showToast(getActivity(), message);
            // The same rollback runs in onMsgResult, so whichever failure arrives first restores
            // the display and clears isTemError.
            if (isTemError) {
                acTemperature = String.format(Locale.US, Temper, temUp);
                mTvAir.setText(acTemperature);
                isTemError = false;
            }
        }
    }

    /**********************************
     * 轮询车控结果，最多查询21次，每秒一次
     **********************************/
    private void startStatusPolling() {
        // The poll request is shared by every loop iteration, so the serial number set here is
        // queried until the loop ends.
        msgRequest.setTid(tid);
        msgRequest.setLsh(remoteToken);
        msgRequest.setMsgType("1");
        // Without a command in flight a single query is sent and no thread is started;
        // sendControlCommand clears pollIdle, so after a command the thread path below runs.
        if (pollIdle) {
            presenter.requestMsg(msgRequest, this);
            return;
        }
        // Interrupting a previous thread while it sleeps makes it leave through the
        // InterruptedException catch, so only the newest loop keeps polling.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        // Both are reset before the thread starts, so a hasResult left over from an earlier reply
        // cannot end the new loop at once.
        num = 0;
        hasResult = false;
        // In the lambda, this is still the fragment, so the replies go to onMsgResult.
        pollThread = new Thread(() -> {
            try {
                // Loading is shown through the main-thread handler because this code runs on the
                // poll thread.
                handler.post(() -> LoadingDialogHelper.showLoading(getContext(), getString(R.string.control_loading)));
                // Up to 21 requests, one per second: num runs from 1 to 21 while no final reply
                // has set hasResult. Each request's reply is handled on its own, so several may be
                // in flight.
                while (num <= 20 && !hasResult) {
                    num++;
                    presenter.requestMsg(msgRequest, this);
                    Log.e("mThread==", "" + num);
                    Thread.sleep(1000L);
                }
                // num at or below 20 here means hasResult ended the loop, so the fragment is idle
                // again. A larger num means the requests ran out, or onDestroy set it to 41, and
                // the timeout toast is posted.
                if (num <= 20) {
                    pollIdle = true;
                } else {
                    // The posted toast checks getActivity first, so a loop ended by onDestroy
                    // shows nothing once the fragment is detached.
                    handler.post(() -> {
                        if (getActivity() == null) {
                            return;
                        }
                        LoadingDialogHelper.dismissLoading();
                        ToastUtils.showToast(getActivity(), R.string.control_fail);
                    });
                }
            } catch (InterruptedException e) {
                // Reached when a newer poll replaces this thread; pollIdle is left false, so the
                // next poll also starts a thread.
                e.printStackTrace();
            }
        });
        pollThread.start();
    }

    /**********************************
     * 指纹验证
     **********************************/
    @TargetApi(23)
    private void authenticateWithFingerprint() {
        // Loads the key made by createSecretKey and prepares an AES/CBC/PKCS7 encrypt cipher for
        // the fingerprint dialog. Any failure is rethrown unchecked.
        try {
            Cipher cipher = null;
            // getKey returns null if no key is stored under the alias, so createSecretKey must
            // have run first.
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            // The transformation must match the block mode and padding allowed in
            // createSecretKey's KeyGenParameterSpec, or init fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The key requires user authentication, so the cipher is usable only after the
            // fingerprint is accepted; the dialog gets the cipher for that step.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            if (getActivity() == null) {
                return;
            }
            // 显示指纹对话框
            FingerprintDialog fragment = new FingerprintDialog(getActivity(), R.style.NormalDialogStyle);
            // The dialog calls back onAuthenticated on a match, which replays lastClickedView.
            fragment.setCipher(cipher);
            fragment.setCallback(this);
            fragment.show();
        } catch (Exception e) {
            // Wrapped as RuntimeException, so any key store or cipher error propagates out of
            // onClick.
            throw new RuntimeException(e);
        }
    }

    /**
     * Generates a new AES key under "default_key" in the Android key store each time it is called.
     */
    @TargetApi(23)
    private void createSecretKey() {
        // keyStore is assigned here and kept for authenticateWithFingerprint to read.
        try {
            // load(null) is needed before the key store can be used; "AndroidKeyStore" has no file
            // or password to load.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // The key may encrypt and decrypt, only with CBC and PKCS7 padding, and
            // setUserAuthenticationRequired makes each use depend on user authentication.
            keyGenerator.init(new KeyGenParameterSpec.Builder("default_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            // The key lives in the key store under the alias; nothing here keeps the returned
            // SecretKey.
            keyGenerator.generateKey();

        } catch (Exception e) {
            // Same unchecked rethrow as authenticateWithFingerprint, so a key generation error
            // stops the click handling.
            throw new RuntimeException(e);
        }
    }

    /**********************************
     *           activity生命周期
     **********************************/
    @Override
    public void onAttach(Context context) {
        // Runs before the views exist.
        super.onAttach(context);
        // The cast means this fragment can only be attached to a ControlHomeActivity; any other
        // host throws ClassCastException here.
        homeActivity = (ControlHomeActivity) context;
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, not only the first.
        super.onResume();
        // The car state is fetched only when the "is_login" flag is set; otherwise the screen
        // keeps its last or default values.
        boolean hasLogin = SpUtils.getBoolean("is_login", false);
        if (hasLogin) {
            refreshCarState();
        }
    }

    /**
     * Shared fetch used on resume, pull-to-refresh and engine countdown end. Without network it
     * only shows a toast; otherwise the reply arrives in onCarInfo.
     */
    private void refreshCarState() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        // The blocking loading dialog is skipped while the pull-to-refresh header is already
        // spinning.
        if (mSmartRefreshLayout == null || !mSmartRefreshLayout.isRefreshing()) {
            LoadingDialogHelper.showLoading(getContext());
        }
        // 尝试获取车辆的状态
        presenter.requestCarInfo(tid, this);
    }

    /**
     * Read by handleControlClick to toggle panels and by onCarInfo and onMsgResult to restore the
     * bottom panel after a repaint.
     */
    private int mode = 0; // 底部模式 ，0为隐藏，1为空调，2为座椅

    /**
     * 动画隐藏控件
     */
    private void hiddenWithAnimation(View v) {
        // Animates the layout height from its current value to 0 and then marks the view GONE. The
        // height stays 0 afterwards, which showWithAnimation overwrites on the next open.
        int value;
        value = v.getHeight();
        // Uses ValueAnimator's default duration; each update writes the new height into the layout
        // params and sets them back so the layout is redone.
        ValueAnimator va = ValueAnimator.ofInt(value, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = curValue;
                v.setLayoutParams(layoutParams);
            }
        });
        // The view is hidden only after the animation ends, so the shrink stays visible.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    /**
     * 动画显示控件
     */
    private void showWithAnimation(View v) {
        // Grows the view from 0 to a fixed 40dp height.
        int value;
        // dp to px with rounding: at density 3.0, 40 × 3 + 0.5 = 120.5, truncated to 120 px.
        value = (int) (40 * getResources().getDisplayMetrics().density + 0.5);
        ValueAnimator va = ValueAnimator.ofInt(0, value);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = curValue;
                v.setLayoutParams(layoutParams);
            }
        });
        // Made visible before the animation starts so the growth from height 0 is seen.
        v.setVisibility(View.VISIBLE);
        va.start();

    }


    @Override
    public void onDestroy() {
        // Setting num to 41 makes the poll loop's num <= 20 check fail after its current sleep, so
        // the thread ends and only posts its guarded timeout toast.
        super.onDestroy();
        // 结束轮询
        num = 41;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and drops any pending refresh, wake, status-check or
        // temperature message, so none of them run against unbound views.
        super.onDestroyView();
        // 取消注册事件
        EventBus.getDefault().unregister(this);
        // The engine and session timers are not cancelled here, which is why EngineCountDownTimer
        // checks its views for null.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
    }
}
