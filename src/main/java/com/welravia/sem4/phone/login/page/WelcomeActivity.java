/*
 * Offers two choices whose clicks all go to this activity's onClick. Bind car opens
 * RegisterActivity with the phone number from the launching intent. Skip goes to HomeActivity
 * through startAndFinish, carrying the user info from the launching intent. Each branch copies one
 * extra into a new Bundle before navigating.
 */
package com.welravia.sem4.phone.login.page;

import android.os.Bundle;
import android.view.View;

import com.welravia.common.model.UserInfo;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcom_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 初始化布局
     *
     * @param savedInstanceState
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The activity itself is the listener for both buttons, so every click ends in onClick
        // below.
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.tv_bind_car).setOnClickListener(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {

    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // A branch does nothing when the launching intent has no extras: no navigation happens and
        // the screen stays open.
        switch (view.getId()) {
            case R.id.tv_bind_car:
                Bundle bundle = new Bundle();
                if (getIntent().getExtras() != null) {
                    // The phone number is copied as a string. If the key is absent, getString
                    // returns null and null is stored under user_phone.
                    bundle.putString("user_phone", getIntent().getExtras().getString("user_phone"));
                    ActivityNavigator.getInstance().startActivity(this, RegisterActivity.class, bundle);
                }
                break;
            case R.id.tv_skip:
                Bundle bundleSkip = new Bundle();
                if (getIntent().getExtras() != null) {
                    // The cast requires the stored value to be a UserInfo; any other Serializable
                    // type fails here with a ClassCastException.
                    bundleSkip.putSerializable("user_info", (UserInfo) getIntent().getExtras().getSerializable("user_info"));
                    ActivityNavigator.getInstance().startAndFinish(this, HomeActivity.class, bundleSkip);
                }
                break;
        }
    }
}
