/*
 * Robolectric tests of the home page after login: the car's figures and address, pull-to-refresh
 * picking up a change on the server, navigation from the menu and the buttons, and the prompt for
 * a user without a car. They also cover push delivery, the push switch, and the two session
 * failures that end in a dialog. Tests that need different server state change it through
 * host.server() before logging in or before refreshing.
 */
package com.welravia.sem4.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.welravia.common.util.SpUtils;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.login.LoginWalk;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.view.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheDefaultCarAndRefreshesOnPull() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        assertEquals("56", host.text("tv_regidual_oil"));
        assertEquals("23516", host.text("tv_mileage"));
        assertEquals("北京市东城区东长安街1号", host.text("current_address"));
        // The car picture's frames were downloaded, unzipped and played; the open front-right
        // window shows its tip when they end.
        host.waitSeconds(2);
        // Both checks depend on the frame animation having finished, which is why the two-second
        // wait comes before them.
        assertNotNull(((ImageView) host.view("iv_car")).getDrawable());
        assertNotNull(host.view("iv_tips_right_qian"));

        // The stored vehicle state is changed while holding the vehicles object's lock, so the
        // edit does not interleave with other code that locks it. The pull on sm_refresh must then
        // fetch the new fuel value, 8.
        synchronized (host.server().vehicles()) {
            host.server().vehicles().state("T0010001").addProperty("innage", "8");
        }
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals("8", host.text("tv_regidual_oil"));
    }

    @Test
    public void theMenuAndTheButtonsOpenTheirPages() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        // Row i of the left menu must open menu[i], and each page is closed with back so that the
        // next pass starts from home.
        String[] menu = {"FlowMallActivity", "NewsActivity", "MessageActivity", "MyMaintenanceActivity", "MusicActivity"};
        for (int row = 0; row < menu.length; row++) {
            host.tap("iv_left");
            host.waitSeconds(1);
            host.pick("rv_menu_list", row);
            host.waitSeconds(1);
            assertEquals(menu[row], host.activity().getClass().getSimpleName());
            host.back();
        }
        String[][] buttons = {{"iv_setting", "SettingActivity"}, {"iv_avatar", "PersonalInfoActivity"},
                {"tv_control", "ControlHomeActivity"}, {"rl_drive_score", "DalreRenActivity"},
                {"rl_home_check", "CarCheckActivity"}, {"iv_right", "NavigationActivity"},
                {"tv_bluetooth_key", "BluetoothKeyActivity"}};
        for (String[] button : buttons) {
            // Settings and the avatar are reached through the left menu, so it is opened first;
            // the other buttons are tapped directly on the home page.
            if (button[0].startsWith("iv_setting") || button[0].startsWith("iv_avatar")) {
                host.tap("iv_left");
                host.waitSeconds(1);
            }
            host.tap(button[0]);
            host.waitSeconds(1);
            // The button id serves as the failure message, so a mismatch names the button that
            // opened the wrong page.
            assertEquals(button[0], button[1], host.activity().getClass().getSimpleName());
            host.back();
            host.waitSeconds(1);
        }
    }

    @Test
    public void aPhoneUserWithoutACarIsAskedToBindOne() {
        // A phone with no car is used: skipping the welcome page still reaches home, but control
        // is refused with a dialog whose confirm button leads to completing personal info.
        AppHost host = LoginWalk.phoneLogin("13711112222");
        host.tap("tv_skip");
        assertEquals(HomeActivity.class, host.activity().getClass());
        host.tap("tv_control");
        assertEquals("绑定车辆后才能使用此功能", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertEquals("CompletePersonalInfoActivity", host.activity().getClass().getSimpleName());
    }

    @Test
    public void pushFollowsTheUsersSwitch() {
        AppHost host = AppHost.start();
        // The switch is set on the server before login, so the app reads it as off at login: push
        // is stopped and a pushed message is not delivered.
        host.server().accounts().byAccount("zhangwei").pushStatus = "0";
        host.logIn("zhangwei", "Zw123456");
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertFalse(host.push("消息", "您有一条新消息", "{\"id\":\"5\"}"));

        // A fresh start and login without that change resumes push and sets the alias to the user
        // id, the same value LoginTest reads as the stored userid.
        host = AppHost.start().logIn("zhangwei", "Zw123456");
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertEquals("80010001", JPushInterface.getAlias());
    }

    @Test
    public void pushMessagesReachTheApp() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        String alert = "车辆已退出远程控制状态。退出原因:超时";
        // A remote-control message of type 3 is shown as a toast carrying the alert text.
        assertTrue(host.push("远程控制", alert, "{\"message_type\":\"3\"}"));
        assertTrue(host.toasts().contains(alert));

        assertTrue(host.push("消息", "您有一条新消息", "{\"id\":\"5\"}"));
        // Opening a pushed message that carries an id leads to its detail page, with that id
        // passed as msg_id.
        host.openPush();
        assertEquals("MessageDetailActivity", host.activity().getClass().getSimpleName());
        assertEquals("5", host.activity().getIntent().getStringExtra("msg_id"));
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        host.expireSession();
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals(DialogActivity.class, host.activity().getClass());
        assertEquals("登录已过期，请重新登录", host.text("tv_dialog_msg"));
        // Because the default here is true, this passes only if the flag is actually stored as
        // false.
        assertFalse(SpUtils.getBoolean("is_login", true));
        host.tap("tv_dialog_ok");
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsATokenError() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        // Unlike an expired session, a token the server no longer knows brings the other-device
        // message.
        host.logInElsewhere();
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals(DialogActivity.class, host.activity().getClass());
        assertEquals("您的账号已在其他设备登录，请重新登录", host.text("tv_dialog_msg"));
    }
}
