/*
 * Connects the activity's annotated fields and click handler to its layout. The constructor looks
 * up each view by id and stores it in the matching field; for the four clickable views it also
 * installs a listener that forwards to the activity's onClick. unbind reverses this by nulling
 * every field and detaching those four listeners, and it may be called only once.
 */
package com.welravia.sem4.phone.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.common.view.DrawableRightEditText;
import com.welravia.sem4.phone.R;

/**
 * Holds the activity and the four click-wired views so that unbind can reach them after
 * construction.
 */
public class ForgetRemotePwdActivity_ViewBinding implements Unbinder {
    private ForgetRemotePwdActivity target;
    /**
     * There is one field per view that received a listener, each assigned in the constructor right
     * after its listener is set.
     */
    private View view2131296342;
    private View view2131296556;
    private View view2131296347;
    private View view2131297241;

    @UiThread
    public ForgetRemotePwdActivity_ViewBinding(final ForgetRemotePwdActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296342 = view;
        // The debouncing wrapper ignores a click that arrives right after another, then passes the
        // view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are only looked up and cast to their declared types.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvMobile'", TextView.class);
        target.mDrSms = Utils.findRequiredViewAsType(source, R.id.dr_sms_code, "field 'mDrSms'", DrawableRightEditText.class);
        target.mIvSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_sms_prompt, "field 'mIvSmsPrompt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'mTvSms' and method 'onClick'");
        target.mTvSms = Utils.castView(view, R.id.tv_sms_code, "field 'mTvSms'", TextView.class);
        view2131297241 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mDrIdCard = Utils.findRequiredViewAsType(source, R.id.dr_id_card, "field 'mDrIdCard'", DrawableRightEditText.class);
        target.mIvIdCardPrompt = Utils.findRequiredViewAsType(source, R.id.iv_id_card_prompt, "field 'mIvIdCardPrompt'", ImageView.class);
        target.mDrNewRemotePwd = Utils.findRequiredViewAsType(source, R.id.dr_new_remote_pwd, "field 'mDrNewRemotePwd'", DrawableRightEditText.class);
        target.mIvNewRemotePwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_remote_pwd_prompt, "field 'mIvNewRemotePwdPrompt'", ImageView.class);
        target.mDrNewRemotePwdRepeat = Utils.findRequiredViewAsType(source, R.id.dr_new_remote_pwd_repeat, "field 'mDrNewRemotePwdRepeat'", DrawableRightEditText.class);
        target.mIvNewRemotePwdRepeatPrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_remote_pwd_repeat_prompt, "field 'mIvNewRemotePwdRepeatPrompt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a second call finds
        // null and throws instead of running again.
        ForgetRemotePwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is why the activity's countdown callbacks check the SMS label for
        // null before touching it.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mTvMobile = null;
        target.mDrSms = null;
        target.mIvSmsPrompt = null;
        target.mTvSms = null;
        target.mDrIdCard = null;
        target.mIvIdCardPrompt = null;
        target.mDrNewRemotePwd = null;
        target.mIvNewRemotePwdPrompt = null;
        target.mDrNewRemotePwdRepeat = null;
        target.mIvNewRemotePwdRepeatPrompt = null;
        target.mBtnCancel = null;
        target.mBtnComplete = null;

        // Removing the listeners drops the anonymous wrappers, each of which holds a reference to
        // the activity.
        view2131296342.setOnClickListener(null);
        view2131296342 = null;
        view2131297241.setOnClickListener(null);
        view2131297241 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
    }
}
