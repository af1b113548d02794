/*
 * Checks the edge rules of the message centre: toggling select-all in edit mode and cancelling a
 * delete, a message that carries a link, and a push whose extra has no message id. The tests reach
 * the page through MessageWalk or by logging in directly. They reuse MessageTest's helpers for
 * ids, the last toast and pushes.
 */
package com.welravia.sem4.phone.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welravia.sem4.phone.home.page.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;

/**
 * The rules and branches that the message jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    @Test
    public void selectAllTogglesAndCancelKeepsTheMessages() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        host.tap("com_header_right");
        // With select-all on, the delete prompt counts all 10 messages of the first page, and
        // cancelling it leaves all 10 in the list.
        host.tap("tv_no_choose");
        assertEquals("取消全选", host.text("tv_no_choose"));
        host.tap("tv_del");
        assertEquals("确定删除选中的10条消息？", host.text("tv_msg"));
        host.tap("btn_cancel");
        assertEquals(10, MessageTest.ids(host).size());
        // Tapping again clears every check, so the next delete is refused with a toast instead of
        // a prompt.
        host.tap("tv_no_choose");
        assertEquals("全选", host.text("tv_no_choose"));
        host.tap("tv_del");
        assertEquals("请至少选择一条消息", MessageTest.last(host.toasts()));
        host.tap("com_header_right");
        assertEquals("选择", host.text("com_header_right_txt"));
        assertEquals(null, host.view("ll_edit"));
    }

    @Test
    public void aMessageWithALinkShowsThatPage() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        MessageWalk.tab(host, "优惠");
        host.tapText("Winter check week");
        assertEquals(View.VISIBLE, host.view("view_msg_web").getVisibility());
        // The link is resolved against the host's server, and the web view must have loaded
        // exactly that page.
        assertEquals(host.server().url("consult/a1.html"), shadowOf((WebView) host.view("wv_msg")).getLastLoadedUrl());
    }

    @Test
    public void aPushWithoutMessageIdOpensNothing() {
        AppHost host = AppHost.start();
        host.logIn("zhangwei", "Zw123456");
        // The extra "{}" has no id, so the app stays on the home page.
        MessageTest.push(host, "{}");
        assertEquals(HomeActivity.class, host.activity().getClass());
        // The receiver did take the push: its notification is up.
        NotificationManager notifications = (NotificationManager) host.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
