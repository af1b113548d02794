/*
 * Base activity that wraps each page's layout in a frame with a hidden overlay, drives subclasses
 * through a fixed PageCallbacks setup sequence, and closes itself when a "page_finish" broadcast
 * arrives. onCreate builds the view tree, then calls initPage, then registers the finish receiver,
 * which onDestroy unregisters. Back presses go to the current fragment first when it is a
 * FragmentBase. Every start and finish turns off the transition animation.
 */
package com.welravia.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.welravia.common.R;
import com.welravia.common.view.HeaderLayout;

import java.util.ArrayList;

public abstract class ActivityBase extends FragmentActivity implements PageCallbacks {
    /**
     * Not assigned here; subclasses set it so onBackPressed can offer the back press to that
     * fragment.
     */
    protected Fragment currentFragment;
    private View shadeView;
    private View contentView;

    /**
     * Intent extra key for the list of activity toString() values that a "page_finish" broadcast
     * should leave open.
     */
    public static String PARAM_EXTRA = "param";

    /**
     * Order matters: views are built before the header, and events are wired after both. The
     * header is looked up by R.id.commonHeader in the content view and is null if the layout lacks
     * that id.
     */
    protected void initPage(Bundle savedInstanceState) {
        initData(savedInstanceState);
        initView(savedInstanceState);
        initHeader(savedInstanceState, (HeaderLayout) findViewById(R.id.commonHeader));
        initEvents(savedInstanceState);
        afterInit(savedInstanceState);
    }

    public void initEvents(Bundle savedInstanceState) {

    }

    public void afterInit(Bundle savedInstanceState) {

    }

    public void finish() {
        super.finish();
        //0表示没有动画
        overridePendingTransition(0, 0);
    }

    public Activity getHostActivity() {
        return this;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Uses the decor view's window token, so it works even when no child holds focus; it does
     * nothing before the window has a decor view.
     */
    public void hideSoftInput() {
        View mCurrentFocus = getWindow().peekDecorView();//寻找当前的View
        if (mCurrentFocus != null) {
            //强制隐藏键盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mCurrentFocus.getWindowToken(), 0);
        }
    }

    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the keyboard first, then runs the default back handling unless the current
     * FragmentBase reports that it consumed the press.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();
        Fragment frag = getCurrentFragment();
        if (frag != null && frag instanceof FragmentBase) {
            FragmentBase fragBase = (FragmentBase) frag;
            boolean intercepted = fragBase.interceptBack();
            if (intercepted)
                return;
        }

        callSuperBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationBase ap = (ApplicationBase) getApplication();
        // Inflated without a parent so it can be added to the frame below; the shade view is added
        // after it, so it draws on top.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(params2);
        frameLayout.addView(contentView);


        shadeView = new View(this);
        shadeView.setId(R.id.shade_base);
        shadeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        shadeView.setBackgroundResource(R.color.black_50);
        // The overlay starts hidden and fills the frame; subclasses can find it by
        // R.id.shade_base.
        shadeView.setVisibility(View.GONE);
        frameLayout.addView(shadeView);

        setContentView(frameLayout);
        // initPage runs after setContentView so that findViewById can see the inflated views.
        initPage(savedInstanceState);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("page_finish");
        registerReceiver(finishReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
        // The receiver is registered unconditionally in onCreate, so this matching unregister
        // keeps it from outliving the activity.
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onPause() {
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // With no list or an empty list, every registered page finishes. With a list, only
            // pages whose toString() is absent from it finish. For example, a list holding this
            // activity's toString() keeps it open while other ActivityBase pages close.
            if ("page_finish".equals(intent.getAction())) {
                ArrayList<String> params = intent.getStringArrayListExtra(PARAM_EXTRA);
                if (getHostActivity() != null) {
                    if (params != null && params.size() > 0) {
                        if (!params.contains(getHostActivity().toString())) {
                            getHostActivity().finish();
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        getHostActivity().finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
    };

    public void showInputMethod(View view) {
        View mCurrentFocus = getWindow().peekDecorView();//寻找当前的View
        if (mCurrentFocus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    /**
     * Each start override calls overridePendingTransition(0, 0) right after launching, which
     * disables the enter and exit animation.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(0, 0);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }

}
