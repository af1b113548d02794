/*
 * A prompt dialog whose title, message, cell-style password input, phone input and confirm and
 * cancel buttons all come from one inflated layout. Setters change the visibility and text of
 * those views so the same layout serves several prompts. Both buttons report through one Callback
 * with a ButtonType and the entered text. Neither button dismisses the dialog, so the callback
 * must do that.
 */
package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welravia.common.view.DrawableRightEditText;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.util.ScreenUtils;

public class PasswordDialog extends Dialog {

    private Context context;
    /**
     * 手机号输入框
     */
    private DrawableRightEditText phoneInput;
    /**
     * 标题文本
     */
    private TextView titleView;
    /**
     * 消息文本
     */
    private TextView messageView;
    /**
     * 密码输入
     */
    private PayPsdInputView pwdInput;
    /**
     * 确认按钮
     */
    private Button confirmButton;
    /**
     * 取消按钮
     */
    private Button cancelButton;

    private Callback callback;

    public PasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Views and window size are fixed at construction, and later setters only change these
        // existing views.
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        pwdInput = (PayPsdInputView) contentView.findViewById(R.id.input_pwd);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confrim);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        phoneInput = (DrawableRightEditText) contentView.findViewById(R.id.dret_phone);
        // setCallback must be called before either button is tapped, because both listeners call
        // it directly.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible password input takes precedence and its trimmed text is sent.
                // Otherwise the text of a visible phone input is sent, and an empty string if
                // neither is visible. The tag argument is always empty.
                if (pwdInput.getPasswordString() != null && pwdInput.getVisibility() == View.VISIBLE) {
                    callback.onButtonClick(ButtonType.POSITIVE, "", pwdInput.getPasswordString());
                } else if (phoneInput.getText().toString() != null && phoneInput.getVisibility() == View.VISIBLE) {
                    callback.onButtonClick(ButtonType.POSITIVE, "", phoneInput.getText().toString());
                } else {
                    callback.onButtonClick(ButtonType.POSITIVE, "", "");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onButtonClick(ButtonType.NEGATIVE, "", "");
            }
        });
        this.setContentView(contentView);
        // Sizes scale with the screen; e.g. on 1080 by 1920 the content is at least 441 px tall,
        // the window is 810 px wide, and y = -192 shifts it up from where its gravity places it.
        contentView.setMinimumHeight((int) (ScreenUtils.getInstance(context).getScreenHeight() * 0.23f));
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (ScreenUtils.getInstance(context).getScreenWidth() * 0.75f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = 0;
            lp.y = -Math.round(ScreenUtils.getInstance(context).getScreenHeight() * 0.1f);
            dialogWindow.setAttributes(lp);
            // Clearing these flags lets the window take focus and show the soft keyboard for its
            // inputs. The keyboard starts hidden, and the window resizes when the keyboard
            // appears.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Exposes the password view so callers can attach a PasswordListener or a compare string.
     */
    public PayPsdInputView getPwdInput() {
        return pwdInput;
    }

    public void setPhoneInputVisibility(int visibility) {
        phoneInput.setVisibility(visibility);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPwdInputVisibility(int visibility) {
        pwdInput.setVisibility(visibility);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessageMaxEms(int maxEms) {
        messageView.setMaxEms(maxEms);
    }

    public void setMessageMaxLines(int maxLines) {
        messageView.setMaxLines(maxLines);
    }

    public void setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    public void setConfirmVisibility(int visibility) {
        confirmButton.setVisibility(visibility);
    }

    public void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public enum ButtonType {
        POSITIVE,
        NEGATIVE
    }

    /**
     * 按钮点击的回调
     */
    public interface Callback {
        void onButtonClick(ButtonType type, String tag, String pwdString);
    }
}
