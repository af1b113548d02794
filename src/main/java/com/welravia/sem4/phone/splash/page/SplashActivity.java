/*
 * Runs the launch screen. Once the requested permissions are granted, it either counts down to the
 * login screen when offline or fetches splash pictures from the server. A non-empty picture list
 * starts a slideshow driven by picHandler: each three-second message shows one picture and
 * restarts the skip countdown, and login opens after the last picture. An empty list starts a
 * three-second countdown that ends in login. Tapping the skip label or destroying the activity
 * cancels the timers and pending messages; the network callback, the handler and the click
 * listener all share picList, picIndex and both timers.
 */
package com.welravia.sem4.phone.splash.page;

import app.client.base.api.request.splash.SplashRequestSender;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.https.splash.RequestSplash;
import com.welravia.common.model.SplashInfo;
import com.welravia.common.model.SplashPic;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.ImageLoader2;

import java.util.List;

@TargetApi(value = Build.VERSION_CODES.M)
public class SplashActivity extends BaseActivity {

    /**
     * Storage and phone-state permissions are requested together under request code 1.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @BindView(R.id.rl_splash)
    RelativeLayout mViewSplash;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    /**
     * loginTimer counts down to login when there are no pictures or no network. skipTimer only
     * updates the skip label during the slideshow.
     */
    private LoginCountdownTimer loginTimer;
    private SkipCountdownTimer skipTimer;
    private List<SplashPic> picList;
    /**
     * Counts the slideshow messages handled so far. The picture shown is picIndex - 1, clamped to
     * the last one.
     */
    private int picIndex = 0;

    private Handler picHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            synchronized (this) {
                // Message 1 is the only one used, and each one advances the slideshow by a
                // picture.
                if (msg.what == 1) {
                    if (mViewSplash != null) {
                        mViewSplash.setBackground(null);
                    }
                    // A fresh three-second countdown per picture makes the skip label count 3, 2,
                    // 1 for each image.
                    skipTimer = new SkipCountdownTimer(3000, 1000);
                    skipTimer.start();
                    picIndex++;
                    if (picList != null && picList.size() > 0) {
                        {
                            if (mIvPic != null) {
                                if (picIndex < picList.size()) {
                                    // With three pictures, messages one to three load indices 0, 1
                                    // and 2. The third takes the else branch, since picIndex 3 is
                                    // not below 3. The fourth message sees picIndex 4 > 3 and
                                    // leaves.
                                    ImageLoader2.loadUrlImage(getBaseContext(), picList.get(picIndex - 1).getUrl(), 0, mIvPic);
                                } else {
                                    ImageLoader2.loadUrlImage(getBaseContext(), picList.get(picList.size() - 1).getUrl(), 0, mIvPic);
                                }
                            }
                            // The next message is queued before the end check. Once the slideshow
                            // is over, removeMessages below drops it again, so openLogin is
                            // reached once.
                            picHandler.sendEmptyMessageDelayed(1, 3000);
                            if (picIndex > picList.size()) {
                                if (skipTimer != null) {
                                    skipTimer.cancel();
                                }
                                picHandler.removeMessages(1);
                                openLogin();
                            }
                        }
                    }
                }
            }
        }
    };

    private void fetchSplashPictures() {
        RequestSplash request = new RequestSplash();
        // A fixed enterprise code is sent with every request.
        request.setAutoEnterpriseCode("DNQC");
        new SplashRequestSender().requestSplash(request, (response, success, msg) -> {
            // A reply after skip or back finds the splash already closing, and is dropped.
            if (isFinishing()) {
                return;
            }
            if (success) {
                // A successful reply with a null body starts neither the slideshow nor a
                // countdown.
                SplashInfo info = response.getBody();
                if (info != null) {
                    if (info.getCount() != 0) {
                        // Any queued slide is dropped before the list is replaced. The first
                        // message is then sent at once, so the first picture appears without
                        // delay.
                        picHandler.removeMessages(1);
                        picList = info.getUrls();
                        picHandler.sendEmptyMessage(1);
                    } else {
                        loginTimer = new LoginCountdownTimer(3000, 1000);
                        loginTimer.start();
                    }
                }
            } else {
                // On failure the server's message is shown and login opens at once, with no
                // countdown.
                ToastUtils.showToast(getApplicationContext(), msg);
                openLogin();
            }
        });
    }

    private void openLogin() {
        ActivityNavigator.getInstance().startAndFinish(this, LoginActivity.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The rest of startup waits for onPermissionGranted with request code 1; nothing else here
        // starts the fetch.
        requestRuntimePermissions(PERMISSIONS, 1);
        // Skip cancels whichever timers exist and any queued slide before leaving, so none of them
        // can reach openLogin again.
        mTvSkip.setOnClickListener(v -> {
            if (loginTimer != null) {
                loginTimer.cancel();
            }
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            picHandler.removeMessages(1);
            openLogin();
        });
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        // When the splash is not the root of its task, it closes itself at once.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 1) {
            // When offline, the fetch is skipped and login opens after the same three-second
            // countdown used for an empty picture list.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_unavailable);
                loginTimer = new LoginCountdownTimer(3000, 1000);
                loginTimer.start();
            } else {
                fetchSplashPictures();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slideshow message and the countdowns from being handled after the activity is
        // gone.
        picHandler.removeMessages(1);
        if (loginTimer != null) {
            loginTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
    }

    class LoginCountdownTimer extends CountDownTimer {

        LoginCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSkip != null) {
                mTvSkip.setVisibility(View.VISIBLE);
                // The label shows whole seconds rounded up: 2999 ms left gives 2 + 1 = 3, and 999
                // ms gives 0 + 1 = 1.
                mTvSkip.setText(String.format(getString(R.string.skip), String.valueOf(millisUntilFinished / 1000 + 1)));
            }
        }

        @Override
        public void onFinish() {
            // Only this timer opens login when it runs out.
            openLogin();
        }
    }


    class SkipCountdownTimer extends CountDownTimer {

        SkipCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSkip != null) {
                mTvSkip.setVisibility(View.VISIBLE);
                mTvSkip.setText(String.format(getString(R.string.skip), String.valueOf(millisUntilFinished / 1000 + 1)));
            }
        }

        /**
         * Ending this countdown does nothing; the handler's next message moves the slideshow on.
         */
        @Override
        public void onFinish() {

        }
    }
}
