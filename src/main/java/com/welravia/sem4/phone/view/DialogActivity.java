package com.welravia.sem4.phone.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;

/**
 * A message shown as a dialog over whatever is on screen, such as the end of a login session.
 * Its button leads back to the login page.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Back does not close the message; its button does.
     */
    @Override
    public void onBackPressed() {
    }
}
