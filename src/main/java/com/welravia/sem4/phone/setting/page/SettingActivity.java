/*
 * Runs the settings screen: it shows the cache size, loads the user's base info to set the push
 * switch, and handles every row click, including clearing the cache, sharing an app link, logging
 * out, toggling push and opening the online service pages. initData computes the cache label and
 * starts the user-info fetch. That async callback fills userInfo, pushSetting and userPushSetting,
 * and later clicks read those fields to decide what to do. A push toggle first writes pushSetting
 * and then sends a request, and onPushSetResult reads the same field to update the switch and
 * JPush. The confirmDialog field is reused by the clear-cache and logout flows, and onLogoutResult
 * dismisses it.
 */
package com.welravia.sem4.phone.setting.page;

import app.core.base.module.login.presenter.SmsCodeRequester;
import app.user.request.UserBaseInfoRequester;
import app.common.business.api.setting.requester.PushSetRequester;
import app.client.business.feature.online.presenter.WebUrlPresenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.RequestMessagePushSet;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.https.personal.baseinfo.RequestGetUrl;
import com.welravia.common.model.MessagePushSetResponse;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.WebUrl;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.login.page.UserAgreementActivity;
import com.welravia.sem4.phone.login.page.UserPrivacyActivity;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.music.service.PlayService;
import com.welravia.sem4.phone.personal.page.CarInfoActivity;
import com.welravia.sem4.phone.personal.page.CompletePersonalInfoActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.CacheUtils;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.AboutUsDialog;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.welravia.sem4.phone.view.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: SettingActivity
 * @Description: 设置页面
 */
public class SettingActivity extends BaseActivity
        implements View.OnClickListener, PushSetRequester.PushSetCallback, PlatformActionListener, SmsCodeRequester.LogoutCallback {
    /**
     * Push status as the server uses it, "1" for on and "0" for off. A toggle click sets it before
     * the request is sent, so onPushSetResult knows which state to apply. It stays null until user
     * info arrives.
     */
    private String pushSetting;
    private String userPushSetting = "";//用户类型，为"1"时弹出游客提示

    /**
     * Holds whichever confirmation dialog was created last, for clear cache or logout. A logout
     * result only comes from the logout dialog's positive button, so the dialog dismissed in
     * onLogoutResult is the logout one.
     */
    private PasswordDialog confirmDialog;
    /**
     * Stays null until fetchSoftShareUrl's callback stores the first returned URL. Each tap on the
     * share row starts a new fetch that overwrites it.
     */
    private String softShareUrl;
    /**
     * Null until the user-info response succeeds with head code "200" and a non-null body. The
     * share, online service and online message rows do nothing while it is null.
     */
    private UserBaseInfo userInfo;
    private String logTag = SettingActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTile;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_on)
    RadioButton mRbOn;
    @BindView(R.id.rb_off)
    RadioButton mRbOff;

    @BindView(R.id.ll_clear_cache)
    View mClearCacheLayout;

    @BindView(R.id.ll_soft_share)
    View mSoftShareLayout;

    @BindView(R.id.ll_about_us)
    View mAboutUsLayout;

    @BindView(R.id.btn_logout)
    Button mBtnLogout;

    @BindView(R.id.tv_cache_num)
    TextView mTvCache;

    @BindView(R.id.ll_online_service)
    View mOnlineServiceLayout;

    @BindView(R.id.ll_online_msg)
    View mOnlineMsgLayout;

    @BindView(R.id.ll_privacy)
    View mViewUserPrivacy;

    @BindView(R.id.ll_agreement)
    View mViewUserAgreement;

    /**
     * Created on the first confirmed logout and reused after that, so repeated logout attempts
     * share one requester.
     */
    private SmsCodeRequester logoutManager;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The title is set on the bound TextView directly, and the headerLayout argument is not used.
     */
    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTile.setText("设置");
        mTvMyOrders.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Any exception from computing the cache size falls back to the cache_num string resource,
        // so the label is always set to something.
        try {
            String cache = CacheUtils.getCacheSize(SettingActivity.this);
            mTvCache.setText(cache);
        } catch (Exception e) {
            mTvCache.setText(getString(R.string.cache_num));
        }
        // The fetch is asynchronous, so the push switch keeps its layout appearance until the
        // callback calls showPushOnState or showPushOffState.
        fetchUserBaseInfo();
    }

    /**
     * 用户推送设置
     *
     * @param pushStatus
     */
    private void setPushSetting(String pushStatus) {
        // When offline it shows a toast and sends nothing. The caller has already assigned
        // pushSetting by this point, so the field keeps the requested value.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestMessagePushSet request = new RequestMessagePushSet();
        // Callers pass only "1" or "0", so the parse yields 1 or 0.
        request.setStatus(Integer.valueOf(pushStatus));
        PushSetRequester pushSetRequester = new PushSetRequester();
        // The outcome comes back through onPushSetResult, because this activity is the callback.
        pushSetRequester.send(request, this);
    }

    /**
     * 消息推送设置接口返回结果
     */
    @Override
    public void onPushSetResult(ResponseInfo<MessagePushSetResponse> response, boolean success, String errorInfo) {
        // When success is false nothing is shown here. When success is true with a null response,
        // errorInfo is toasted. A non-empty result of "1" means failure and leaves the switch
        // unchanged. Any other non-empty result applies pushSetting: "0" turns the switch and
        // JPush off, and anything else turns them on. An empty result does nothing.
        if (success) {
            if (response != null) {
                MessagePushSetResponse messagePushSetResponse = response.getBody();
                if (messagePushSetResponse == null) {
                    return;
                }
                String result = messagePushSetResponse.getResult();
                if (!TextUtils.isEmpty(result)) {
                    if(TextUtils.equals("1",result)) {
                        ToastUtils.showToast(getApplicationContext(),R.string.push_set_fail);
                        return;
                    }
                    if (TextUtils.equals(pushSetting, "0")) {
                        showPushOffState();
                        //关闭极光推送
                        String userId = SpUtils.getString("userid", "");
                        // On this path the stored user id is only written to the log; stopPush
                        // does not use it.
                        LogWriter.debug(logTag, "closePush:" + userId);
                        JPushInterface.stopPush(getApplicationContext());
                    } else {
                        showPushOnState();
                        String userId = SpUtils.getString("userid", "");
                        LogWriter.debug(logTag, "openPush:" + userId);
                        // Binds the stored user id as the JPush alias with sequence 0. The id
                        // defaults to "" when none is stored.
                        JPushInterface.setAlias(getApplicationContext(),0,userId);
                        //开启
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                    }
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), errorInfo);
            }
        }
    }

    @Override
    public void onLogoutResult(boolean success, String info) {
        // The server's info text is shown whether logout succeeded or failed. On failure the
        // dialog stays open and nothing else changes.
        ToastUtils.showToast(this, info);
        if (success) {
            // The image loader's memory cache is cleared so images from the old session are not
            // shown after the next login.
            ImageLoader2.preload(getApplicationContext());
            ImageLoader2.clearMemoryCache(getApplicationContext());
            //注销后响应的处理
            // 清空用户名密码
            SpUtils.putBoolean("is_login", false);
            SpUtils.putBoolean("user_remember_pwd", false);
            SpUtils.remove("user_pwd");
            SpUtils.remove("tid");
            SpUtils.remove("user_remote_pwd_type");
            //停止音乐服务
            MusicPlayer.getInstance().stop();
            PlayService.startCommand(getApplicationContext(), "me.wcy.music.ACTION_STOP");
            EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
            confirmDialog.dismiss();
            // Opens the login screen and finishes this one, then finishes every activity that
            // AppManager tracks.
            ActivityNavigator.getInstance().startAndFinish(this, LoginActivity.class);
            AppManager.getInstance().finishAllActivities();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The loading dialog is shown right away, but the actual clearing runs 2000 ms later on a
        // Handler tied to the calling thread's looper. When it runs, the dialog is dismissed, the
        // cache and the image memory cache are cleared, and the label is set to the fixed text
        // "0.00KB" rather than measured again.
        LoadingDialogHelper.showLoading(this, getString(R.string.cache_clearing));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.dismissLoading();
                CacheUtils.clearCache(getApplicationContext());
                ImageLoader2.preload(getApplicationContext());
                ImageLoader2.clearMemoryCache(getApplicationContext());

                mTvCache.setText("0.00KB");
                ToastUtils.showToast(getApplicationContext(), R.string.cache_cleared);
            }
        }, 2000);

    }

    /**
     * The share result callbacks are empty, so a finished, cancelled or failed share gives the
     * user no feedback from this screen.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Gives rb_on the selected drawable and removes rb_off's background. Both buttons keep the
     * same white_70 text color, so only the background marks the active side.
     */
    private void showPushOnState() {
        mRbOn.setBackground(getResources().getDrawable(R.drawable.sliding_switch_select_bt));
        mRbOn.setTextColor(getResources().getColor(R.color.white_70));//选中未选中的字体颜色
        mRbOff.setBackground(null);
        mRbOff.setTextColor(getResources().getColor(R.color.white_70));
    }

    /**
     * Mirrors showPushOnState with a different drawable placed on rb_off.
     */
    private void showPushOffState() {
        mRbOff.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
        mRbOff.setTextColor(getResources().getColor(R.color.white_70));//选中未选中的字体颜色
        mRbOn.setBackground(null);
        mRbOn.setTextColor(getResources().getColor(R.color.white_70));
    }

    /**
     * Asks for a URL of type "3" for the user's phone number. This reads userInfo, which the share
     * click checks for null before calling here. An empty or null list shows a toast and leaves
     * softShareUrl as it was.
     */
    private void fetchSoftShareUrl() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestGetUrl request = new RequestGetUrl();
        request.setType("3");
        request.setTel(userInfo.getTel());

        WebUrlPresenter webUrlRequester = new WebUrlPresenter();
        webUrlRequester.getUrl(request, new WebUrlPresenter.WebUrlCallback() {
            @Override
            public void onGetUrl(ResponseInfo<List<WebUrl>> response, boolean success, String errorInfo) {
                if (success) {
                    List<WebUrl> webs = response.getBody();
                    if (webs == null || webs.isEmpty()) {
                        ToastUtils.showToast(getApplicationContext(), "url为空");
                        return;
                    }
                    softShareUrl = webs.get(0).getUrl();
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorInfo);
                }
            }
        });
    }

    /**
     * Unlike the other requests, this one has no network check before it is sent. In the callback,
     * a successful response whose head code is not "200" is ignored without a message. With code
     * "200", an empty or "0" push status shows the switch as off, and any other value, such as
     * "1", shows it as on.
     */
    private void fetchUserBaseInfo() {
        RequestFetchUserBaseInfo request = new RequestFetchUserBaseInfo();
        UserBaseInfoRequester userBaseInfoRequester = new UserBaseInfoRequester();
        userBaseInfoRequester.fetch(request, new UserBaseInfoRequester.UserBaseInfoCallback() {
            @Override
            public void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> response, boolean success, String errorInfo) {
                if (success) {
                    if (TextUtils.equals(response.getHead().getCode(), "200")) {
                        userInfo = response.getBody();
                        if (userInfo != null) {
                            pushSetting = userInfo.getPushStatus();
                            userPushSetting = userInfo.getUserType();
                            if (TextUtils.isEmpty(pushSetting) || TextUtils.equals("0", pushSetting)) {
                                showPushOffState();
                            } else {
                                showPushOnState();
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorInfo);
                }
            }
        });

    }

    /**
     * Every listed view id goes through this one method, which dispatches on the clicked view's
     * id.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.ll_clear_cache, R.id.ll_soft_share, R.id.ll_about_us, R.id.btn_logout, R.id.rb_on, R.id.rb_off, R.id.ll_online_service, R.id.ll_online_msg, R.id.ll_privacy, R.id.ll_agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_left);
                finish();
                break;
            case R.id.ll_clear_cache:
                // Cancelling and outside taps are disabled, so only the dialog's buttons close it.
                // The positive button starts clearCache and then dismisses. The negative button
                // only dismisses. Any other button type returns and leaves the dialog open.
                confirmDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
                confirmDialog.setMessage("是否清除缓存？");
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCallback(new PasswordDialog.Callback() {
                    @Override
                    public void onButtonClick(PasswordDialog.ButtonType buttonType, String old, String newPassword) {
                        if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                            clearCache();
                        } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                        } else {
                            return;
                        }
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.ll_soft_share:
                if (null != userInfo) {
                    // The URL arrives asynchronously; a platform tapped before softShareUrl is set
                    // only shows a message and the dialog stays open.
                    fetchSoftShareUrl();
                    ShareDialog shareDialog = new ShareDialog(this, R.style.share_dialog);
                    shareDialog.setCancelable(true);
                    shareDialog.setCanceledOnTouchOutside(true);
                    shareDialog.show();
                    //软件分享实现
                    shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Each adapter item is a map whose "itemText" label picks the
                            // platform. Four labels are handled.
                            Map itemmap = (Map) adapterView.getItemAtPosition(i);//得到点击的item
                            Platform platform = null;
                            Platform.ShareParams shareParams = null;
                            if (itemmap.get("itemText").equals("微信")) {
                                platform = ShareSDK.getPlatform(Wechat.NAME);
                                // If the platform's client app is not installed, a toast is shown
                                // and the dialog stays open so another target can be picked.
                                if (!platform.isClientValid()) {
                                    ToastUtils.showToast(getApplicationContext(), R.string.wechat_not_installed);
                                    return;
                                }
                                shareParams = new Platform.ShareParams();
                                ShareSDK.getPlatform(Wechat.NAME);
                            } else if (itemmap.get("itemText").equals("朋友圈")) {
                                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                                if (!platform.isClientValid()) {
                                    ToastUtils.showToast(getApplicationContext(), R.string.wechat_not_installed);
                                    return;
                                }
                                shareParams = new Platform.ShareParams();
                            } else if (itemmap.get("itemText").equals("QQ")) {
                                platform = ShareSDK.getPlatform(QQ.NAME);
                                if (!platform.isClientValid()) {
                                    ToastUtils.showToast(getApplicationContext(), R.string.qq_not_installed);
                                    return;
                                }
                                shareParams = new Platform.ShareParams();
                            } else if (itemmap.get("itemText").equals("QQ空间")) {
                                platform = ShareSDK.getPlatform(QZone.NAME);
                                if (!platform.isClientValid()) {
                                    ToastUtils.showToast(getApplicationContext(), R.string.qq_not_installed);
                                    return;
                                }
                                shareParams = new Platform.ShareParams();
                            } else {
                                shareDialog.dismiss();
                                return;
                            }
                            // This check runs after the platform check, so a missing client app is
                            // reported before a link that is still loading.
                            if (TextUtils.isEmpty(softShareUrl)) {
                                ToastUtils.showToast(getApplicationContext(), "链接获取中，请稍后再试");
                                return;
                            }
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setTitle("软件分享");
                            shareParams.setTitleUrl(softShareUrl); // 标题的超链接
                            shareParams.setUrl(softShareUrl);
                            // Share results are sent to this activity's empty
                            // PlatformActionListener methods.
                            platform.setPlatformActionListener(SettingActivity.this); // 设置分享事件回调
                            // 执行分享
                            platform.share(shareParams);
                            shareDialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.ll_about_us:
                AboutUsDialog aboutUsDialog = new AboutUsDialog(this, R.style.share_dialog);
                aboutUsDialog.setCancelable(true);
                aboutUsDialog.setCanceledOnTouchOutside(true);
                aboutUsDialog.show();
                break;
            case R.id.btn_logout:
                confirmDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
                confirmDialog.setMessage(getString(R.string.login_out_tips));
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCallback(new PasswordDialog.Callback() {
                    @Override
                    public void onButtonClick(PasswordDialog.ButtonType buttonType, String old, String newPassword) {
                        // The positive button does not dismiss the dialog here. It is dismissed in
                        // onLogoutResult only when logout succeeds, so after a failure it stays
                        // open for another try.
                        if (buttonType == PasswordDialog.ButtonType.POSITIVE) {

                            if (null == logoutManager) {
                                logoutManager = new SmsCodeRequester();
                            }
                            logoutManager.logout(SettingActivity.this);
                        } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.show();
                break;
            case R.id.rb_on:
                // Guest users get the tip dialog and no request is sent. userPushSetting can only
                // hold "1" after a non-null userInfo was stored, which showGuestTipDialog relies
                // on.
                if (TextUtils.equals("1", userPushSetting) && !TextUtils.isEmpty(userPushSetting)) {
                    showGuestTipDialog();
                } else {
                    // Assigned before the request so that onPushSetResult applies "on" when the
                    // server accepts it.
                    pushSetting = "1";
                    // 接口传输顺序：开：1，关：0
                    setPushSetting(pushSetting);
                }
                break;
            case R.id.rb_off:
                if (TextUtils.equals("1", userPushSetting) && !TextUtils.isEmpty(userPushSetting)) {
                    showGuestTipDialog();
                } else {
                    // Same flow as rb_on, with "0" sent and applied as "off".
                    pushSetting = "0";
                    setPushSetting(pushSetting);
                }
                break;
            case R.id.ll_online_service:
                // Does nothing until user info has loaded. Guests get the tip dialog. Other users
                // have userInfo passed as a Serializable under "user_base_info".
                if (null != userInfo) {
                    if (TextUtils.equals("1", userInfo.getUserType())) {
                        showGuestTipDialog();
                    } else {
                        Bundle oserBundle = new Bundle();
                        oserBundle.putSerializable("user_base_info", userInfo);
                        ActivityNavigator.getInstance().startActivity(SettingActivity.this, OnlineServiceActivity.class, oserBundle);
                    }
                }
                break;
            case R.id.ll_online_msg:
                // Same gating as the online service row, opening the message page with the same
                // bundle key.
                if (null != userInfo) {
                    if (TextUtils.equals("1", userInfo.getUserType())) {
                        showGuestTipDialog();
                    } else {
                        Bundle orderBundle = new Bundle();
                        orderBundle.putSerializable("user_base_info", userInfo);
                        ActivityNavigator.getInstance().startActivity(SettingActivity.this, OnlineMessageActivity.class, orderBundle);
                    }
                }
                break;
            // The privacy and agreement pages open without the login or guest checks the other
            // rows use.
            case R.id.ll_privacy:
                ActivityNavigator.getInstance().startActivity(SettingActivity.this, UserPrivacyActivity.class);
                break;
            case R.id.ll_agreement:
                ActivityNavigator.getInstance().startActivity(SettingActivity.this, UserAgreementActivity.class);
                break;
        }
    }

    /**
     * 游客提升对话框
     */
    private void showGuestTipDialog() {
        // The positive button opens CarInfoActivity when the user has a non-empty account, and
        // CompletePersonalInfoActivity otherwise. userInfo is non-null here because every caller
        // is gated on it or on a user type that only comes from it. Non-positive, non-negative
        // button types return and leave the dialog showing.
        PasswordDialog guestDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
        guestDialog.setMessage(getString(R.string.music_guest_tip));
        guestDialog.setConfirmText(getString(R.string.music_bind));
        guestDialog.setCancelable(false);
        guestDialog.setCanceledOnTouchOutside(false);
        guestDialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType buttonType, String old, String newPassword) {
                if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                    if (!TextUtils.isEmpty(userInfo.getAccount())) {
                        ActivityNavigator.getInstance().startActivity(SettingActivity.this, CarInfoActivity.class);
                    } else {
                        ActivityNavigator.getInstance().startActivity(SettingActivity.this, CompletePersonalInfoActivity.class);
                    }
                } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                } else {
                    return;
                }
                guestDialog.dismiss();
            }
        });
        guestDialog.show();
    }

}
