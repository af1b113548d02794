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
        host.screen().lines().filter(l -> l.trim().startsWith("row ")).forEach(l -> sb.append(l.trim().replaceAll("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d:\\d\\d)?", "D")).append('\n'));
        return sb.toString();
    }

    @Test
    public void recordsListTheGrantsAndAGrantCanBeTakenBack() {
        AppHost host = grantPage();
        host.tapText("Records");
        assertEquals("row 0: lina | D | D | In use | Revoke\nrow 1: lina | D | D | Expired\n", rows(host));
        host.tap("tv_recovery");
        assertEquals("是否收回车辆使用权限？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("收回成功"));
        assertEquals("row 0: lina | D | D | Revoked\nrow 1: lina | D | D | Expired\n", rows(host));
    }

    @Test
    public void usageRecordsOfAGrant() {
        AppHost host = grantPage();
        host.tapText("Records");
        host.pick("rv_list", 0);
        assertEquals("Usage records of lina", host.text("tv_head_detail_title"));
        assertEquals("row 0: Locked | D | Failed\nrow 1: Locked | D | Succeeded\nrow 2: Unlocked | D | Succeeded\n", rows(host));
    }

    @Test
    public void grantingAKeySendsItsCodeToTheUser() {
        AppHost host = grantPage();
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("Please enter your mobile number"));
        host.type("et_warrant_phone", "1390013900");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("Please enter an 11-digit mobile number"));
        host.type("et_warrant_phone", "13700137000");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("Please choose the last day the key is valid"));
        host.tap("tv_warrant_indate");
        host.tap("android:button1");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("No user has this mobile number"));
        host.type("et_warrant_phone", "13900139002");
        host.tap("tv_warrant_sure");
        assertTrue(host.toasts().contains("The key was granted"));
        assertEquals(BluetoothKeyActivity.class, host.activity().getClass());
        assertEquals(6, host.server().accounts().smsCode("13900139002").length());
        host.tap("iv_head_content_right");
        host.tapText("Records");
        assertTrue(rows(host).startsWith("row 0: lina | D | D | Authorized | Revoke\n"));
    }

    @Test
    public void settingsHandAGrantedCarBack() {
        AppHost host = AppHost.start();
        host.logIn("lina", "Ln123456");
        host.tap("tv_bluetooth_key");
        host.tap("iv_setting");
        assertEquals("row 0: My car 沪C24680\nrow 1: Authorized car 京A12345 | Hand back\n", rows(host));
        host.tap("tv_set_return_car");
        assertEquals("Hand back the car 京A12345?", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("The car was handed back"));
        assertEquals("row 0: My car 沪C24680\n", rows(host));
        assertFalse(host.screen().contains("Hand back"));
    }
}
