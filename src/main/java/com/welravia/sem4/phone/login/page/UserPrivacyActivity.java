/*
 * Shows the privacy policy as a static screen. initViews makes the back icon finish the activity
 * and sets the policy string resource, rendered as HTML, into the content view. No data is loaded
 * and the header hook is empty.
 */
package com.welravia.sem4.phone.login.page;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

public class UserPrivacyActivity extends BaseActivity {


    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public boolean isLogin() {
        return false;
    }


    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The layout returned by getLayoutId must contain iv_back and tv_privacy_content.
        // Otherwise findViewById returns null and the chained call throws.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_privacy_content)).setText(Html.fromHtml(getResources().getString(R.string.user_privacy_content)));

    }
}
