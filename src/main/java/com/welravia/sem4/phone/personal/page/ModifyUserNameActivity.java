/*
 * Lets the user edit their account name. initData fills the field from the intent extras, showing
 * the R.string.personal_edit value as empty. It then attaches a watcher that replaces the text
 * with PhoneUtil.filterUserName's result whenever the two differ. A complete click needs non-blank
 * text of at least six characters and a network, then submitUserName sends the field text through
 * UserNameRequester. onUserNameResult saves the sent name under "user_account" in SpUtils, posts a
 * sticky UserBaseInfoEvent and closes the screen.
 */
package com.welravia.sem4.phone.personal.page;

import app.user.request.UserNameRequester;
import app.core.biz.api.personal.event.UserBaseInfoEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.username.RequestModifyUserName;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserNameActivity extends BaseActivity implements
        View.OnClickListener,
        DrawableRightEditText.OnDrawableRightClickListener,
        UserNameRequester.UserNameCallback{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.dr_new_username)
    DrawableRightEditText mDrUserName;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_complete)
    Button mBtnConfrim;
    /**
     * Set from the intent, then overwritten on submit with the untrimmed field text.
     * onUserNameResult saves this value.
     */
    private String userName = "";

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The clear icon is sized by R.dimen.px_72 in both directions; tapping it empties the
        // field through onDrawableRightClick.
        mDrUserName.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72),
                getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrUserName.setOnDrawableRightClickListener(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout header) {
        mTvTitle.setText(getString(R.string.user_name_modify));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        view.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_username;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // If the extras lack "user_account", userName becomes null. The field starts empty,
            // and userName stays null until the next submit.
            userName = bundle.getString("user_account");
            // The placeholder text R.string.personal_edit counts as having no name, so it is not
            // shown as an editable value.
            if (!TextUtils.equals(userName, getString(R.string.personal_edit))){
                mDrUserName.setText(userName);
            }else{
                mDrUserName.setText("");
            }
        }
        // The watcher is added after the initial setText, so the value from the intent is shown
        // unfiltered.
        mDrUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = mDrUserName.getText().toString();
                String finName = PhoneUtil.filterUserName(name);
                // Rewriting only when the filter changed something keeps this from looping.
                // setText fires onTextChanged again, and on that pass the name already equals its
                // filtered form.
                if (!name.equals(finName)) {
                    mDrUserName.setText(finName);
                    // Moves the cursor to the end of the filtered text so typing continues there
                    // after the rewrite.
                    mDrUserName.setSelection(finName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void submitUserName(){
        RequestModifyUserName body = new RequestModifyUserName();
        // userName is set before the request so that the callback saves exactly what was sent.
        userName = mDrUserName.getText().toString();
        body.setUserAccount(userName);

        UserNameRequester userNameRequester = new UserNameRequester();
        userNameRequester.submit(body, this);
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.btn_complete, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
            case R.id.iv_back:
                ModifyUserNameActivity.this.finish();
                break;
            case R.id.btn_complete:
                // Empty or whitespace-only input stops here with a prompt; shorter input is caught
                // by the next check.
                if (TextUtils.isEmpty(mDrUserName.getText().toString().trim())) {
                    ToastUtils.showToast(getApplicationContext(),
                            getResources().getString(R.string.regist_input_user));
                    return;
                }
                if (mDrUserName.length() < 6) {
                    ToastUtils.showToast(getApplicationContext(),
                            getResources().getString(R.string.regist_error_user_short));
                    return;
                }
                // Without a network only a toast is shown, and the typed name stays in the field.
                if (!NetworkUtil.isNetworkAvailable(ModifyUserNameActivity.this)) {
                    ToastUtils.showToast(ModifyUserNameActivity.this, R.string.network_unavailable);
                } else {
                    submitUserName();
                }
                break;
        }
    }

    @Override
    public void onUserNameResult(ResponseInfo responseInfo, boolean isSuccess, String message) {
        // A success with a null responseInfo does nothing: no toast, no save, and the screen stays
        // open.
        if (isSuccess) {
            if (responseInfo != null) {
                ToastUtils.showToast(getApplicationContext(),
                        getResources().getString(R.string.user_name_complete));
                // The name is saved under the same key that the incoming extra uses. The sticky
                // event reaches subscribers that register after this point.
                SpUtils.putString("user_account", userName);
                EventBus.getDefault().postSticky(new UserBaseInfoEvent());
                finish();
            }
        } else {
            // On failure the toast shows the callback's message argument, not the response head
            // message.
            ToastUtils.showToast(getApplicationContext(), message);
        }
    }

}
