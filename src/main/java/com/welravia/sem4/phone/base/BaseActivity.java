package com.welravia.sem4.phone.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every page. It sets the layout, binds the views, then runs the hooks in the order
 * initViews, initData, initHeader, and keeps the page in AppManager while it lives. It binds the
 * music play service while it lives and calls onPlayServiceConnected once that is bound.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Extra of an intent from a notification: the class name of the page to open over this one.
     */
    public static final String EXTRA_NOTIFICATION_TARGET = "notification_target";
    private static final String PLAY_SERVICE = "com.welravia.sem4.phone.music.service.PlayService";
    private Unbinder unbinder;
    private final ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onPlayServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private boolean playServiceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Views first: initData may use what initViews built, and the header may use the data.
        initViews(savedInstanceState);
        initData(savedInstanceState);
        initHeader(savedInstanceState, (HeaderLayout) findViewById(R.id.commonHeader));
        playServiceBound = bindService(new Intent().setClassName(this, PLAY_SERVICE), playServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playServiceBound) {
            unbindService(playServiceConnection);
        }
        unbinder.unbind();
        AppManager.getInstance().removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * The header is the view with id commonHeader, or null when the layout has none.
     */
    protected abstract void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout);

    protected void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /**
     * The same hook as initViews, for pages that name it so.
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * The view that holds the page's fragments, or 0 when it has none.
     */
    protected int getContainerId() {
        return 0;
    }

    protected int getHeaderType() {
        return 0;
    }

    /**
     * Whether the page belongs to a logged-in session. Pages of the login flow return false.
     */
    public boolean isLogin() {
        return true;
    }

    /**
     * Asks for the permissions that are not granted yet. onPermissionGranted runs with the
     * request code at once when all are granted, or when the user grants them all.
     */
    public void requestRuntimePermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    public void onPermissionGranted(int requestCode) {
    }

    /**
     * Runs once the music play service is bound to this page.
     */
    protected void onPlayServiceConnected() {
    }

    /**
     * When this page was opened from a notification that names a page to show
     * (EXTRA_NOTIFICATION_TARGET), opens that page, once.
     */
    protected void handleNotificationIntent() {
        Intent intent = getIntent();
        String target = intent == null ? null : intent.getStringExtra(EXTRA_NOTIFICATION_TARGET);
        if (!TextUtils.isEmpty(target)) {
            intent.removeExtra(EXTRA_NOTIFICATION_TARGET);
            startActivity(new Intent().setClassName(this, target));
        }
    }

    /**
     * Sets the alpha of the page's window (1 is opaque), to dim it under a popup.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
