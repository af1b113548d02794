package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welravia.sem4.phone.R;

/**
 * The loading dialog: a spinner and a text. It remembers the Context it was built with.
 */
public class LoadingDialog extends Dialog {
    private final Context ownerContext;
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_NoShadow_Dialog);
        this.ownerContext = context;
        setContentView(R.layout.dialog_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
    }

    public Context getOwnerContext() {
        return ownerContext;
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
