/*
 * A themed dialog whose version line holds the installed package's version name, read from the
 * package manager.
 */
package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.welravia.sem4.phone.R;

/**
 * Shows the app's name and the version that is installed.
 */
public class AboutUsDialog extends Dialog {

    public AboutUsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_about_us);
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version is left blank and the formatted line is
            // still shown.
            version = "";
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(context.getString(R.string.personal_about_version, version));
    }
}
