package com.welravia.sem4.phone.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every page. It sets the layout, binds the views, then runs the hooks in the order
 * initViews, initData, initHeader, and keeps the page in AppManager while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;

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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Called once the music play service is bound to the page.
     */
    protected void onPlayServiceConnected() {
    }
}
