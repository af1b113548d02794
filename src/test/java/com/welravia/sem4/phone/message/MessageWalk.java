package com.welravia.sem4.phone.message;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.j.RowAdapter;

import java.util.List;

import stub.host.AppHost;

/**
 * The walk to the pages of this part: zhangwei logs in and opens an entry of the home menu.
 */
public final class MessageWalk {
    /** Home menu rows. */
    public static final int NEWS = 1;
    public static final int MESSAGES = 2;

    private MessageWalk() {
    }

    /** Starts the app, logs zhangwei in and opens the home menu's row. */
    public static AppHost open(int menuRow) {
        AppHost host = AppHost.start();
        host.logIn("zhangwei", "Zw123456");
        host.tap("iv_left");
        host.waitSeconds(1);
        host.pick("rv_menu_list", menuRow);
        host.waitSeconds(1);
        return host;
    }

    /** The items of the shown list with this id (its adapter's data). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(AppHost host, String listId) {
        return ((RowAdapter<T>) ((XRecyclerView) host.view(listId)).getInnerAdapter()).b();
    }

    /** Taps a tab and lets its page slide in. */
    public static void tab(AppHost host, String label) {
        host.tapText(label);
        host.waitSeconds(1);
    }
}
