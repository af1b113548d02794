/*
 * Walks the message centre from the home menu's messages row. It pages the first list, switches
 * between the tabs of the other kinds, deletes in edit mode, and opens messages from a row or from
 * a push. The helpers read state from the list itself. ids() takes the adapter's MessageDetail
 * data, while check() and unreadDot() find a row's child views through row(). Counts such as 10,
 * 12 and 8 follow the messages the server holds, and a first page has 10 of them.
 */
package com.welravia.sem4.phone.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welravia.common.model.MessageDetail;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.message.page.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stub.host.AppHost;

/**
 * The message centre's jobs, from the home menu: the lists by kind, deleting in edit mode,
 * opening a message from its row or from a push notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void listsEachKindRefreshesAndLoadsMore() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108", "109", "110"), ids(host));
        assertTrue(host.screen().contains("row 0: Door left unlocked | 2026-12-15 09:10 | The driver's door"));
        // The first load brings 10 messages and one more load adds the remaining 2, making 12. A
        // third load finds none and says so.
        host.loadMore("rv_msg_list");
        assertEquals(12, ids(host).size());
        host.loadMore("rv_msg_list");
        assertEquals("没有更多数据了", last(host.toasts()));
        // A pull refresh goes back to the first page of 10.
        host.pullRefresh("rv_msg_list");
        assertEquals(10, ids(host).size());
        MessageWalk.tab(host, "消费");
        assertEquals(Arrays.asList("201", "202"), ids(host));
        MessageWalk.tab(host, "服务");
        assertEquals(Arrays.asList("301", "302"), ids(host));
        MessageWalk.tab(host, "优惠");
        assertEquals(Arrays.asList("401", "402"), ids(host));
    }

    @Test
    public void deletesTheChosenMessagesInEditMode() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        host.tap("com_header_right");
        assertEquals("完成", host.text("com_header_right_txt"));
        host.tap("tv_del");
        assertEquals("请至少选择一条消息", last(host.toasts()));
        // Rows 0 and 2 hold 101 and 103, the two that are removed.
        check(host, 0);
        check(host, 2);
        host.tap("tv_del");
        assertEquals("确定删除选中的2条消息？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertEquals("删除成功", last(host.toasts()));
        assertEquals("选择", host.text("com_header_right_txt"));
        assertEquals(View.GONE, host.activity().findViewById(R.id.ll_edit).getVisibility());
        List<String> left = Arrays.asList("102", "104", "105", "106", "107", "108", "109", "110");
        assertEquals(left, ids(host));
        // The server no longer has them either.
        host.pullRefresh("rv_msg_list");
        // The refresh refills the page to 10, so the next id, 111, now sits at index 8 after the
        // eight kept ids.
        assertEquals("111", ids(host).get(8));
        assertFalse(ids(host).contains("101") || ids(host).contains("103"));
    }

    @Test
    public void opensAMessageFromItsRowAndFromAPush() {
        AppHost host = MessageWalk.open(MessageWalk.MESSAGES);
        // Row 1 is the unread "Low fuel" message, whose dot shows until the message is opened.
        assertEquals(View.VISIBLE, unreadDot(host, 1));
        host.tapText("Low fuel");
        assertEquals(MessageDetailActivity.class, host.activity().getClass());
        assertEquals("Low fuel", host.text("tv_tile"));
        assertEquals("　　Fuel is at 12%. About 60 km of range left.", host.text("tv_msg_detail_content"));
        host.back();
        // Read now: the reloaded list has no dot on it.
        assertEquals(View.GONE, unreadDot(host, 1));

        // The push carries message id 112 and opens that message's detail page directly, here a
        // traffic-violation summary.
        push(host, "{\"id\":\"112\"}");
        assertEquals(MessageDetailActivity.class, host.activity().getClass());
        assertEquals("Traffic violations", host.text("tv_marquee_title"));
        assertEquals("2", host.text("tv_peccancy_total_count"));
        assertEquals("3", host.text("tv_peccancy_total_point"));
        assertEquals("350", host.text("tv_peccancy_total_money"));
        assertTrue(host.screen().contains("row 1: 2 | 2026-11-25 08:05 | 罚款金额：150元 | Parking on a no-parking road | 0分 | Jianguo Road 88"));
    }

    /** The user opens a push notification with this EXTRA, as the JPush SDK reports it. */
    static void push(AppHost host, String extra) {
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "2001", "SEM", "You have a new message", extra);
        host.settle();
    }

    static List<String> ids(AppHost host) {
        List<String> ids = new ArrayList<>();
        for (Object m : MessageWalk.items(host, "rv_msg_list")) {
            ids.add(((MessageDetail) m).getId());
        }
        return ids;
    }

    static String last(List<String> toasts) {
        // Returns null when there are no toasts, so a comparison fails with a message instead of
        // an index error.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** Taps the check box of a row. */
    static void check(AppHost host, int row) {
        // Clicks the box inside the given row, so the row index decides which message is chosen.
        row(host, row).findViewById(R.id.cb_check).performClick();
    }

    private static int unreadDot(AppHost host, int row) {
        return row(host, row).findViewById(R.id.iv_is_read).getVisibility();
    }

    private static View row(AppHost host, int row) {
        RecyclerView list = (RecyclerView) host.view("rv_msg_list");
        // Data row n is looked up at adapter position n + 1, because position 0 of the list's
        // adapter is not a data row. The lookup gives null for a row that is not laid out, so only
        // rows on screen can be read.
        return list.findViewHolderForAdapterPosition(row + 1).itemView;
    }
}
