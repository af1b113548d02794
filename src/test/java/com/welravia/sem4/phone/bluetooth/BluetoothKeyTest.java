/*
 * Drives the Bluetooth key and Bluetooth control pages end to end through AppHost, checking both
 * the screen and what the server recorded. Tests log in, open a page, tap through its dialogs and
 * wait in seconds for scans and replies. They then read the vehicle state, the commands sent to a
 * terminal id and the operation logs on the server. The helpers at the end join the recorded
 * commands into one space-separated string of their bluetooth fields, and render a log entry as
 * grant id, operation and result.
 */
package com.welravia.sem4.phone.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welravia.sem4.phone.home.page.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.host.AppHost;
import stub.server.BluetoothOps;

@RunWith(RobolectricTestRunner.class)
public class BluetoothKeyTest {

    /** Logs in and opens the Bluetooth key page; the phone scans for a moment. */
    private static AppHost keyPage(String account, String password) {
        AppHost host = AppHost.start();
        host.logIn(account, password);
        host.tap("tv_bluetooth_key");
        host.waitSeconds(1);
        return host;
    }

    @Test
    public void ownKeyConnectsAndShowsTheLockState() {
        AppHost host = keyPage("zhangwei", "Zw123456");
        host.tap("tv_open_bluetooth");
        // Only the first row is checked: the screen dump is filtered to the first line holding row
        // 0 and trimmed before the comparison.
        assertEquals("row 0: 我的车辆 京A12345", host.screen().lines().filter(l -> l.contains("row 0")).findFirst().get().trim());
        host.tap("tv_sure");
        host.waitSeconds(3);
        assertEquals("京A12345", host.text("tv_lock_plate_number"));
        assertEquals("我的车辆", host.text("tv_type"));
        assertEquals("车辆已锁", host.text("tv_lock_prompt"));
        // commands(host, "T0010001").get(0) is the first command stored for that terminal, and its
        // reply field is what is compared.
        assertEquals("+RDLS:OK02", commands(host, "T0010001").get(0).get("reply").getAsString());
    }

    @Test
    public void grantedKeyNeedsItsCodeThenLocksAndUnlocksWithALog() {
        AppHost host = keyPage("lina", "Ln123456");
        host.tap("tv_open_bluetooth");
        // For this account, row 1 is the granted car; choosing it asks for a code, and a wrong
        // code is refused with a toast before the right one is typed.
        host.pick("rv_car_info", 1);
        host.tap("tv_sure");
        host.type("ppiv_pwd", "111111");
        host.tap("tv_sure");
        assertTrue(host.toasts().contains("授权码错误"));
        host.type("ppiv_pwd", "135790");
        host.tap("tv_sure");
        host.waitSeconds(3);
        assertEquals("授权车辆", host.text("tv_type"));
        // Each tap on the state area toggles the lock: after the first tap the prompt reads not
        // locked, after the second it reads locked again, and both result toasts must have
        // appeared.
        host.tap("fl_bluetooth_state");
        host.waitSeconds(1);
        assertEquals("车辆未锁", host.text("tv_lock_prompt"));
        host.tap("fl_bluetooth_state");
        host.waitSeconds(1);
        assertEquals("车辆已锁", host.text("tv_lock_prompt"));
        assertTrue(host.toasts().containsAll(List.of("解锁成功", "锁车成功")));
        assertEquals("1", host.server().vehicles().state("T0010001").getAsJsonObject("car_door").get("door_11").getAsString());
        List<JsonObject> logs = BluetoothOps.logs();
        // Only the last two log entries are compared, so entries written before this test stay out
        // of the check; log() renders each one as grant id, operation and result.
        assertEquals("101 解锁 1, 101 锁车 1", log(logs.get(logs.size() - 2)) + ", " + log(logs.get(logs.size() - 1)));
        leave(host);
    }

    @Test
    public void aCarWithAnOpenDoorRefusesTheLock() {
        AppHost host = keyPage("zhangwei", "Zw123456");
        host.tap("tv_open_bluetooth");
        host.tap("tv_sure");
        host.waitSeconds(3);
        // The door is opened on the server after the connection is made, so only the next tap
        // meets it: it ends with the failure toast and the prompt stays on locked.
        host.server().vehicles().state("T0010001").getAsJsonObject("car_door").addProperty("door_1", "1");
        host.tap("fl_bluetooth_state");
        host.waitSeconds(1);
        assertTrue(host.toasts().contains("解锁失败"));
        assertEquals("车辆已锁", host.text("tv_lock_prompt"));
        leave(host);
    }

    /**
     * Leaves the page: its Bluetooth session ends with it (a lock tap or a parking screen marks
     * the session in statics of the app until the page goes).
     */
    private static void leave(AppHost host) {
        host.back();
    }

    @Test
    public void manoeuvreStartsTheEngineMovesAndStopsItOnExit() {
        AppHost host = AppHost.start();
        host.logIn("lina", "Ln123456");
        host.tap("tv_control");
        host.tap("tv_bluetooth_control");
        host.waitSeconds(1);
        host.tap("tv_open_bluetooth");
        host.tap("tv_sure");
        host.waitSeconds(3);
        assertEquals("确定启动引擎？", host.text("tv_msg"));
        host.tap("btn_confrim");
        host.waitSeconds(2);
        // The forward control is held between press and release for one second; movement commands
        // are sent during that hold.
        host.press("iv_control_up");
        host.waitSeconds(1);
        host.release("iv_control_up");
        host.tap("iv_control_exit");
        assertEquals("确定关闭引擎？", host.text("tv_msg"));
        host.tap("btn_confrim");
        host.waitSeconds(1);
        assertEquals(HomeActivity.class, host.activity().getClass());
        // Confirming the exit dialog stops the engine on the server and returns to HomeActivity.
        assertEquals("0", host.server().vehicles().state("T0010003").get("engine").getAsString());
        String sent = sent(host, "T0010003");
        // Only the start and end of the command string are fixed, because the number of movement
        // commands in the middle depends on the one-second hold; sent is passed as the message so
        // a failure shows the whole string.
        assertTrue(sent, sent.startsWith("#RCTS=00 #RECS=00 #EC=01 #RECS=00 #RC=01") && sent.endsWith("#RC=05 #EC=02"));
    }

    @Test
    public void parkingInAndOut() {
        AppHost host = AppHost.start();
        // The engine is set running on the server before login, so the page reads it as already
        // running when it loads.
        host.server().vehicles().state("T0010003").addProperty("engine", "1");
        host.logIn("lina", "Ln123456");
        host.tap("tv_control");
        host.tap("tv_bluetooth_park");
        host.waitSeconds(1);
        host.tap("tv_open_bluetooth");
        host.tap("tv_confirm");
        host.waitSeconds(3);
        host.tap("btn_parking_in");
        host.press("iv_parking_in");
        host.release("iv_parking_in");
        host.tap("btn_parking_exit_in");
        host.waitSeconds(1);
        assertTrue(host.toasts().contains("泊车成功"));
        // Going back and reopening the page starts a new session for the park-out half, which
        // sends its own opening commands.
        host.back();
        host.tap("tv_control");
        host.tap("tv_bluetooth_park");
        host.waitSeconds(1);
        host.tap("tv_open_bluetooth");
        host.tap("tv_confirm");
        host.waitSeconds(3);
        host.tap("btn_parking_out");
        host.tap("tv_parking_out_right_two");
        host.press("iv_start_parking");
        host.release("iv_start_parking");
        host.tap("btn_parking_exit_out");
        // Twelve entries: the park-in session's six followed by the park-out session's six, each
        // session opening with the same three.
        assertEquals("#RCTS=00 #RECS=00 #RPKS=00 #APA=01 #APA=02 #APA=03 #RCTS=00 #RECS=00 #RPKS=00 #APA=07 #APA=10 #APA=11",
                sent(host, "T0010003"));
        leave(host);
    }

    private static List<JsonObject> commands(AppHost host, String tid) {
        return host.server().vehicles().commands(tid);
    }

    private static String sent(AppHost host, String tid) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject c : commands(host, tid)) {
            // A separator goes before every entry except the first, so the string has neither a
            // leading nor a trailing space.
            sb.append(sb.length() == 0 ? "" : " ").append(c.get("bluetooth").getAsString());
        }
        return sb.toString();
    }

    private static String log(JsonObject log) {
        // Joins grant id, operation and result with single spaces, the form the grant test
        // compares against.
        return log.get("accredit_id").getAsString() + " " + log.get("operation_log").getAsString() + " " + log.get("operation_result").getAsString();
    }
}
