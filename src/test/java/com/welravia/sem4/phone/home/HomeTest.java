package com.welravia.sem4.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.welravia.common.util.SpUtils;
import com.welravia.sem4.phone.home.page.HomeActivity;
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
        assertNotNull(((ImageView) host.view("iv_car")).getDrawable());
        assertNotNull(host.view("iv_tips_right_qian"));

        synchronized (host.server().vehicles()) {
            host.server().vehicles().state("T0010001").addProperty("innage", "8");
        }
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals("8", host.text("tv_regidual_oil"));
    }

    @Test
    public void pushFollowsTheUsersSwitch() {
        AppHost host = AppHost.start();
        host.server().accounts().byAccount("zhangwei").pushStatus = "0";
        host.logIn("zhangwei", "Zw123456");
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        host = AppHost.start().logIn("zhangwei", "Zw123456");
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertEquals("80010001", JPushInterface.getAlias());
    }

    @Test
    public void pushMessagesReachTheApp() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        String alert = "车辆已退出远程控制状态。退出原因:超时";
        assertTrue(JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "80010001", "1001",
                "远程控制", alert, "{\"message_type\":\"3\"}"));
        host.settle();
        assertTrue(host.toasts().contains(alert));

        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "1002", "消息", "您有一条新消息", "{\"id\":\"5\"}");
        host.settle();
        assertEquals("MessageDetailActivity", host.activity().getClass().getSimpleName());
        assertEquals("5", host.activity().getIntent().getStringExtra("msg_id"));
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        host.server().accounts().expire("80010001");
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals(DialogActivity.class, host.activity().getClass());
        assertEquals("Your login has expired. Please log in again.", host.text("tv_dialog_msg"));
        assertFalse(SpUtils.getBoolean("is_login", true));
        host.tap("tv_dialog_ok");
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsATokenError() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        host.server().accounts().logout("80010001");
        host.pullRefresh("sm_refresh");
        host.waitSeconds(1);
        assertEquals(DialogActivity.class, host.activity().getClass());
        assertEquals("Your account has signed in on another device. Please log in again.", host.text("tv_dialog_msg"));
    }
}
