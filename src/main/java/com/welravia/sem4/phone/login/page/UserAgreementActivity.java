/*
 * Shows the user agreement as a static screen. getLayoutId supplies the layout, and initViews
 * makes the back icon finish the activity. It also fills the content view with the agreement
 * string resource, rendered as HTML. No data is loaded and the header hook does nothing.
 */
package com.welravia.sem4.phone.login.page;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {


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
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Both lookups use the layout from getLayoutId, so it must contain iv_back and
        // tv_agreement_content. A missing id returns null and the chained call then throws a
        // NullPointerException.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_agreement_content)).setText(Html.fromHtml(getResources().getString(R.string.user_agreement_content)));

    }
}
