package com.welravia.sem4.phone.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.RequestDeleteMessage;
import com.welravia.common.https.message.RequestMessageDetail;
import com.welravia.common.https.message.RequestMessageList;
import com.welravia.common.model.MessageDetail;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.message.page.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.message.request.DeleteMessageHandler;
import app.message.request.MessageDetailHandler;
import app.message.request.MessageListHandler;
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
        host.tap("tv_no_choose");
        assertEquals("Select none", host.text("tv_no_choose"));
        host.tap("tv_del");
        assertEquals("Delete the 10 chosen messages?", host.text("tv_msg"));
        host.tap("btn_cancel");
        assertEquals(10, MessageTest.ids(host).size());
        host.tap("tv_no_choose");
        assertEquals("Select all", host.text("tv_no_choose"));
        host.tap("tv_del");
        assertEquals("Choose at least one message", MessageTest.last(host.toasts()));
        host.tap("com_header_right");
        assertEquals("Select", host.text("com_header_right_txt"));
        assertEquals(null, host.view("ll_edit"));
    }

    @Test
    public void aMessageWithALinkShowsThatPage() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        MessageWalk.tab(host, "Offers");
        host.tapText("Winter check week");
        assertEquals(View.VISIBLE, host.view("view_msg_web").getVisibility());
        assertEquals(host.server().url("consult/a1.html"), shadowOf((WebView) host.view("wv_msg")).getLastLoadedUrl());
    }

    @Test
    public void aPushWithoutMessageIdOpensNothing() {
        AppHost host = AppHost.start();
        host.logIn("zhangwei", "Zw123456");
        MessageTest.push(host, "{}");
        assertEquals(HomeActivity.class, host.activity().getClass());
        // The receiver did take the push: its notification is up.
        NotificationManager notifications = (NotificationManager) host.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void theServerAnswersOnlyForTheUsersOwnCarsAndMessages() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        final List<String> errors = new ArrayList<>();
        RequestDeleteMessage delete = new RequestDeleteMessage();
        delete.setIds("101,601");
        new DeleteMessageHandler().deleteMessage(delete, new DeleteMessageHandler.DeleteCallback() {
            @Override
            public void onResult(ResponseInfo response, boolean isSuccess, String message) {
                errors.add(isSuccess ? null : message);
            }
        });
        RequestMessageDetail detail = new RequestMessageDetail();
        detail.setId("602");
        new MessageDetailHandler().loadDetail(detail, new MessageDetailHandler.DetailCallback() {
            @Override
            public void onDetailResult(ResponseInfo<MessageDetail> response, boolean isSuccess, String message) {
                errors.add(isSuccess ? null : message);
            }
        });
        host.settle();
        RequestMessageList list = new RequestMessageList();
        list.setTid("T0010003");
        list.setMsgType(MessageActivity.TYPE_CAR);
        list.setPageIndex(1);
        list.setPageSize(10);
        new MessageListHandler("0").loadList(list, new MessageListHandler.ListCallback() {
            @Override
            public void onListResult(ResponseInfo<List<MessageDetail>> response, boolean isSuccess, String message) {
                errors.add(isSuccess ? null : message);
            }
        });
        host.settle();
        assertEquals(new HashSet<>(Arrays.asList("No message 601", "No message 602", "This car is not bound to your account")),
                new HashSet<>(errors));
        // Nothing was deleted: one message that is not the user's refuses the whole request.
        host.pullRefresh("rv_msg_list");
        assertTrue(MessageTest.ids(host).contains("101"));
    }
}
