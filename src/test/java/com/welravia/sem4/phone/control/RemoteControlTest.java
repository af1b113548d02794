/*
 * Tests the remote-control page against the vehicle state and command list held by the server.
 * Each test opens the page through ControlWalk and confirms its first action with a six-digit
 * safety code, a fingerprint or a wake-up prompt. It then checks the labels on the page, the state
 * fields on the server and the commands the server received. commands() renders that list as
 * bracketed cmd/prm pairs, so one assertion fixes both which commands were sent and their order.
 * Several tests rely on that to show that refused actions sent nothing.
 */
package com.welravia.sem4.phone.control;

import static com.welravia.sem4.phone.control.ControlWalk.car;
import static com.welravia.sem4.phone.control.ControlWalk.command;
import static com.welravia.sem4.phone.control.ControlWalk.confirm;
import static com.welravia.sem4.phone.control.ControlWalk.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    @Test
    public void showsTheCarsReportedStateAndRefreshesIt() {
        AppHost host = open("zhangwei", "Zw123456");
        assertEquals("在线", host.text("tv_car_type"));
        assertEquals("上报时间：2026-12-16 08:30:00", host.text("tv_report_time"));
        assertEquals("解锁", host.text("tv_text_lock"));
        assertEquals("启动引擎", host.text("tv_engine"));
        host.tap("ll_control_ac");
        // The air-conditioning panel shows the temperature the car reported.
        assertEquals("22", host.text("tv_air_number"));
        car(host, "T0010001").addProperty("engine", "1");
        // The engine change is made on the server first; only the pull to refresh brings it to the
        // page.
        host.pullRefresh("sr_refresh");
        host.waitSeconds(1);
        assertEquals("关闭引擎", host.text("tv_engine"));
    }

    @Test
    public void safetyCodeIsCheckedByTheServerAndLastsTenMinutes() {
        AppHost host = open("zhangwei", "Zw123456");
        host.tap("ll_control_car_search");
        // A three-digit code is refused on the page and a wrong six-digit code by the server; the
        // input dialog stays open until the right code passes.
        confirm(host, "123");
        assertEquals("安全码须为6位数字", last(host.toasts()));
        confirm(host, "654321");
        assertEquals("安全码错误", last(host.toasts()));
        assertNotNull(host.view("input_pwd"));
        confirm(host, "123456");
        host.waitSeconds(2);
        assertEquals("控制成功", last(host.toasts()));
        // Once the code has passed, the next command goes through with no dialog.
        command(host, "ll_lock");
        assertNull(host.view("input_pwd"));
        assertEquals("0", car(host, "T0010001").getAsJsonObject("car_door").get("door_11").getAsString());
        // Advancing the main looper's clock by ten minutes expires the code, so the next tap asks
        // for it again and sends nothing; the server holds only the search and the first lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        host.tap("ll_lock");
        assertNotNull(host.view("input_pwd"));
        assertEquals(2, host.server().vehicles().commands("T0010001").size());
    }

    @Test
    public void aUserWhoChoseFingerprintConfirmsWithTheFinger() {
        // The lambda sets the account's remote password type to "1" before login; the page then
        // shows no code input and waits for a fingerprint.
        AppHost host = AppHost.start(server -> server.accounts().byAccount("zhangwei").remotePwdType = "1");
        host.logIn("zhangwei", "Zw123456");
        host.tap("tv_control");
        host.tap("ll_control_car_search");
        assertNull(host.view("input_pwd"));
        host.touchFingerprint();
        host.waitSeconds(2);
        command(host, "ll_lock");
        assertEquals("0", car(host, "T0010001").getAsJsonObject("car_door").get("door_11").getAsString());
    }

    @Test
    public void doorsAndEngine() {
        AppHost host = open("zhangwei", "Zw123456");
        host.tap("ll_control_car_search");
        confirm(host, "123456");
        host.waitSeconds(2);
        // Two taps on the lock control switch the label one way and back again.
        command(host, "ll_lock");
        assertEquals("锁车", host.text("tv_text_lock"));
        command(host, "ll_lock");
        assertEquals("解锁", host.text("tv_text_lock"));
        host.tap("ll_engine");
        assertEquals("确定启动引擎？", host.text("tv_msg"));
        host.tap("btn_confrim");
        host.waitSeconds(2);
        assertEquals("关闭引擎", host.text("tv_engine"));
        assertEquals("1", car(host, "T0010001").get("engine").getAsString());
        host.tap("ll_engine");
        host.tap("btn_confrim");
        host.waitSeconds(2);
        assertEquals("启动引擎", host.text("tv_engine"));
        assertEquals("休眠", host.text("tv_car_type"));
        // Five entries, one per action in order: the car search, the two lock taps, the engine
        // start and the engine stop.
        assertEquals("[1/1, 2/2, 2/1, 3/1, 3/2]", commands(host, "T0010001"));
    }

    @Test
    public void airConditioningDemistAndWindows() {
        AppHost host = open("zhangwei", "Zw123456");
        // The engine must run before the air conditioning can be switched on, so it is set on the
        // server and refreshed into the page first.
        car(host, "T0010001").addProperty("engine", "1");
        host.pullRefresh("sr_refresh");
        host.waitSeconds(1);
        host.tap("ll_control_ac");
        host.tap("rb_on");
        confirm(host, "123456");
        host.waitSeconds(2);
        assertEquals("空调已开启", host.text("tv_show_engine"));
        host.tap("iv_incrementing");
        host.tap("iv_incrementing");
        // The two taps raise the reported 22 to 24 and reach the car as one command, which is why
        // the list below has a single temperature entry.
        host.waitSeconds(3);
        assertEquals("24", host.text("tv_air_number"));
        command(host, "ll_front_fog");
        command(host, "ll_rear_fog");
        host.tap("ll_isshow_window");
        host.tap("ll_left_upper_bt");
        // A window is chosen first and the opening after it; together they decide which command is
        // sent.
        command(host, "tv_ajar");
        assertEquals("微开", host.text("tv_left_upper"));
        host.tap("ll_all_bt");
        command(host, "tv_all_open");
        assertEquals("全开", host.text("tv_right_lower"));
        JsonObject air = car(host, "T0010001").getAsJsonObject("car_air");
        // The four air fields are joined with spaces so one comparison covers all of them.
        assertEquals("1 1 1 24", air.get("air_1").getAsString() + " " + air.get("air_2").getAsString() + " "
                + air.get("air_3").getAsString() + " " + air.get("air_4").getAsString());
        // Six entries: switching on, the combined temperature change, front and rear demist, one
        // window set ajar and all windows opened.
        assertEquals("[4/1, 5/7, 6/1, 7/1, 10/8, 14/0]", commands(host, "T0010001"));
    }

    @Test
    public void seatHeatingSunroofAndVentOnTheCarThatHasThem() {
        AppHost host = AppHost.start();
        // The engine is set running on the server before login, so the page loads this car with it
        // running.
        car(host, "T0010003").addProperty("engine", "1");
        host.logIn("lina", "Ln123456");
        host.tap("tv_control");
        host.tap("ll_control_chair");
        host.tap("rb_chair_two");
        confirm(host, "246810");
        host.waitSeconds(2);
        // The second heating level chosen here reads back as 2 in seatHeating_1.
        assertEquals("2", car(host, "T0010003").get("seatHeating_1").getAsString());
        host.tap("rb_vice");
        command(host, "rb_chair_three");
        host.tap("ll_isshow_window");
        host.tap("ll_skylight_bt");
        command(host, "tv_half_open");
        assertEquals("半开", host.text("tv_skylight_window"));
        host.tap("ll_abat_vent");
        command(host, "tv_ajar");
        assertEquals("微开", host.text("tv_abat_vent"));
        // Four entries: two seat-heating settings, the sunroof set half open and the vent set
        // ajar.
        assertEquals("[8/2, 9/3, 15/2, 16/1]", commands(host, "T0010003"));
    }

    @Test
    public void anAsleepCarIsWokenThenTakesTheCommand() {
        AppHost host = AppHost.start();
        // With status 2 on the server, the page shows the car as asleep and asks to wake it before
        // sending any command.
        car(host, "T0010001").addProperty("status", "2");
        host.logIn("zhangwei", "Zw123456");
        host.tap("tv_control");
        assertEquals("休眠", host.text("tv_car_type"));
        host.tap("ll_control_car_search");
        confirm(host, "123456");
        assertEquals("车辆处于休眠状态，是否唤醒？", host.text("tv_msg"));
        // Nothing is sent until the wake-up is confirmed.
        assertTrue(host.server().vehicles().commands("T0010001").isEmpty());
        host.tap("btn_confrim");
        host.waitSeconds(1);
        assertEquals("唤醒中...", host.text("tv_loading"));
        // The search command follows the wake-up, so the server ends up with a single entry and
        // the status at 1.
        host.waitSeconds(5);
        assertEquals("控制成功", last(host.toasts()));
        assertEquals("1", car(host, "T0010001").get("status").getAsString());
        assertEquals("在线", host.text("tv_car_type"));
        assertEquals("[1/1]", commands(host, "T0010001"));
    }

    @Test
    public void bluetoothTabsOpenOnlyForACarTypeTwoWithParking() {
        AppHost host = open("zhangwei", "Zw123456");
        host.tap("tv_bluetooth_park");
        // For the first account the park tab moves the pager to page 1; for the second it stays on
        // page 0, and the remote tab then reaches page 1.
        assertEquals(1, ((ViewPager) host.view("vPager")).getCurrentItem());
        host = open("lina", "Ln123456");
        host.tap("tv_bluetooth_park");
        assertEquals(0, ((ViewPager) host.view("vPager")).getCurrentItem());
        host.tap("tv_remote_control");
        assertEquals(1, ((ViewPager) host.view("vPager")).getCurrentItem());
    }

    @Test
    public void theCarAndThePageRefuseWhatTheStateRulesOut() {
        AppHost host = open("zhangwei", "Zw123456");
        // The engine start is sent and refused by the car with a toast. The air-conditioning
        // switch and the step above 32 are refused on the page and never sent, so the list ends
        // with two entries.
        host.tap("ll_lock");
        confirm(host, "123456");
        host.waitSeconds(2);
        host.tap("ll_engine");
        host.tap("btn_confrim");
        host.waitSeconds(2);
        assertEquals("请先锁车再启动引擎", last(host.toasts()));
        assertEquals("启动引擎", host.text("tv_engine"));
        host.tap("ll_control_ac");
        host.tap("rb_on");
        assertEquals("请先启动引擎", last(host.toasts()));
        car(host, "T0010001").addProperty("engine", "1");
        car(host, "T0010001").getAsJsonObject("car_air").addProperty("air_1", "1");
        car(host, "T0010001").getAsJsonObject("car_air").addProperty("air_4", "32");
        host.pullRefresh("sr_refresh");
        host.waitSeconds(1);
        host.tap("iv_incrementing");
        // With 32 already reported, one more step up is refused by the range check.
        assertEquals("温度可调范围为18～32度", last(host.toasts()));
        assertEquals("[2/2, 3/1]", commands(host, "T0010001"));
    }

    /**
     * Entries are joined with ", " and wrapped in brackets, giving [cmd/prm, cmd/prm]; an empty
     * list gives [].
     */
    private static String commands(AppHost host, String tid) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject c : host.server().vehicles().commands(tid)) {
            sb.append(sb.length() == 0 ? "" : ", ").append(c.get("cmd").getAsString()).append('/').append(c.get("prm").getAsString());
        }
        return "[" + sb + "]";
    }

    private static String last(List<String> toasts) {
        // Returns null when no toast has been shown, so a comparison with an expected text fails
        // rather than throwing.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }
}
