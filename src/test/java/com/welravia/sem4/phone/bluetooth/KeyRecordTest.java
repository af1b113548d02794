/*
 * Walks the grant side of the Bluetooth key. It covers listing grant records and taking one back,
 * reading a grant's usage records, creating a grant with its phone checks, and a granted user
 * handing a car back from settings. rows() cuts the screen down to its row lines and replaces
 * every date or date-time with D, so the expected strings do not depend on when the test runs.
 */
package com.welravia.sem4.phone.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welravia.sem4.phone.bluetooth.page.BluetoothKeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class KeyRecordTest {

    /** The owner's grant page, from the Bluetooth key page's header. */
    private static AppHost grantPage() {
        AppHost host = AppHost.start();
        host.logIn("zhangwei", "Zw123456");
        host.tap("tv_bluetooth_key");
        host.tap("iv_head_content_right");
        return host;
    }

    private static String rows(AppHost host) {
        StringBuilder sb = new StringBuilder();
        // The time part is optional in the pattern, so a date-time and a bare date both collapse
        // to a single D; for example a row with two dates becomes "... | D | D | ...".
        host.screen().lines().filter(l -> l.trim().startsWith("row ")).forEach(l -> sb.append(l.trim().replaceAll("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d:\\d\\d)?", "D")).append('\n'));
        return sb.toString();
    }

    @Test
    public void recordsListTheGrantsAndAGrantCanBeTakenBack() {
        AppHost host = grantPage();
        host.tapText("授权记录");
        assertEquals("row 0: lina | D | D | 使用中 | 收回\nrow 1: lina | D | D | 已失效\n", rows(host));
        // Taking back the grant in use first asks for confirmation; afterwards row 0 changes
        // status and loses its take-back action, while row 1 is unchanged.
        host.tap("tv_recovery");
        assertEquals("是否收回车辆使用权限？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("收回成功"));
        assertEquals("row 0: lina | D | D | 已收回\nrow 1: lina | D | D | 已失效\n", rows(host));
    }

    @Test
    public void usageRecordsOfAGrant() {
        AppHost host = grantPage();
        host.tapText("授权记录");
        host.pick("rv_list", 0);
        assertEquals("lina的使用记录", host.text("tv_head_detail_title"));
        assertEquals("row 0: 锁车 | D | 失败\nrow 1: 锁车 | D | 成功\nrow 2: 解锁 | D | 成功\n", rows(host));
    }

    @Test
    public void grantingAKeySendsItsCodeToTheUser() {
        AppHost host = grantPage();
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("请输入手机号"));
        // The phone input is checked step by step, each with its own toast: empty, then ten digits
        // that fail the length rule, then no expiry date, then an eleven-digit number that is not
        // registered.
        host.type("et_warrant_phone", "1390013900");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("请输入11位手机号"));
        host.type("et_warrant_phone", "13700137000");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("请选择钥匙有效期截止日期"));
        host.tap("tv_warrant_indate");
        // android:button1 is the positive button of the date dialog, which accepts the date it
        // offers.
        host.tap("android:button1");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("该手机号未注册"));
        host.type("et_warrant_phone", "13900139002");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("授权成功"));
        assertEquals(BluetoothKeyActivity.class, host.activity().getClass());
        // The grant leaves a six-character code on the server for the granted number.
        assertEquals(6, host.server().accounts().smsCode("13900139002").length());
        host.tap("iv_head_content_right");
        host.tapText("授权记录");
        // The new grant is listed first in the records.
        assertTrue(rows(host).startsWith("row 0: lina | D | D | 已授权 | 收回\n"));
    }

    @Test
    public void settingsHandAGrantedCarBack() {
        AppHost host = AppHost.start();
        host.logIn("lina", "Ln123456");
        host.tap("tv_bluetooth_key");
        host.tap("iv_setting");
        assertEquals("row 0: 我的车辆 沪C24680\nrow 1: 授权车辆 京A12345 | 归还\n", rows(host));
        host.tap("tv_set_return_car");
        assertEquals("确定归还车辆京A12345？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("归还成功"));
        assertEquals("row 0: 我的车辆 沪C24680\n", rows(host));
        // The whole screen is searched as well, so no return label may be left anywhere once the
        // car is handed back.
        assertFalse(host.screen().contains("归还"));
    }
}
