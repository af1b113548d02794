package com.welravia.sem4.phone.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welravia.sem4.phone.util.SignUtils;

import org.robolectric.RuntimeEnvironment;

import stub.host.AppHost;
import stub.server.Accounts;

/** The walks that several personal tests share. */
final class PersonalWalk {
    private PersonalWalk() {
    }

    /** Logs zhangwei in and opens the drawer of home. */
    static AppHost drawer() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        host.toasts();
        host.tap("iv_left");
        host.waitSeconds(1);
        return host;
    }

    /** zhangwei's profile, from the avatar in home's drawer. */
    static AppHost profile() {
        AppHost host = drawer();
        host.tap("iv_avatar");
        host.waitSeconds(1);
        return host;
    }

    /** The settings, from home's drawer. */
    static AppHost settings() {
        AppHost host = drawer();
        host.tap("iv_setting");
        host.waitSeconds(1);
        return host;
    }

    static Accounts.User zhangwei(AppHost host) {
        return host.server().accounts().byId("80010001");
    }

    /** The text as the app signs it: kind 1 a login password, 2 a safety code. */
    static String signed(String text, int kind) {
        return SignUtils.sign(text, kind, true);
    }

    /** Logs in on the login page's account tab, with the SMS code when the server asks for one. */
    static void logIn(AppHost host, String account, String password) {
        host.type("dr_user", account);
        host.type("dr_user_password", password);
        host.tap("tv_login");
        if (host.view("input_pwd") != null) {
            typeSms(host, "input_pwd", host.server().accounts().byAccount(account).tel);
            host.tap("btn_confrim");
        }
    }

    /** A text of the app's resources. */
    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The view of data row N of an XRecyclerView. */
    static View rowView(AppHost host, String list, int row) {
        RecyclerView rows = (RecyclerView) host.view(list);
        if (rows.findViewHolderForAdapterPosition(row + 1) == null) {
            rows.scrollToPosition(row + 1);
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        }
        return rows.findViewHolderForAdapterPosition(row + 1).itemView;
    }

    /** The text of a view in data row N of an XRecyclerView. */
    static String rowText(AppHost host, String list, int row, int id) {
        return ((TextView) rowView(host, list, row).findViewById(id)).getText().toString();
    }

    /** Types the last SMS code that the phone received into the field. */
    static void typeSms(AppHost host, String field, String phone) {
        host.type(field, host.server().accounts().smsCode(phone));
    }
}
