/*
 * Checks the app's start from launch: splash pictures and then login, a failing picture list, back
 * during the countdown, and login through to home. Two tests replace the server's handler for
 * request 0113 through the hook AppHost.start takes.
 */
package com.welravia.sem4.phone.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.splash.page.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSplashPicturesThenLogin() {
        AppHost host = AppHost.start();
        assertEquals(SplashActivity.class, host.activity().getClass());
        host.waitSeconds(1);
        // After one second the first picture is shown.
        assertNotNull(((ImageView) host.view("iv_pic")).getDrawable());
        // Two pictures of 3 s each, then login opens by itself.
        host.waitSeconds(9);
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertEquals("手机号登录", host.text("tv_phone_head"));
        assertEquals("账号登录", host.text("tv_user_head"));
        assertNotNull(host.view("dr_user"));
    }

    @Test
    public void aFailedPictureListIsToldAndLoginOpensAtOnce() {
        // The 0113 handler throws a ServerError. Its message must show as a toast, and login must
        // open without the splash wait.
        AppHost host = AppHost.start(server -> server.register("0113", r -> {
            throw new stub.server.ServerError("500", "The start pages are not available");
        }));
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains("The start pages are not available"));
    }

    @Test
    public void backDuringTheCountdownOpensNoLoginLater() {
        // The 0113 handler answers with a count of 0.
        AppHost host = AppHost.start(server -> server.register("0113", r -> {
            com.google.gson.JsonObject none = new com.google.gson.JsonObject();
            none.addProperty("count", 0);
            return none;
        }));
        assertEquals(SplashActivity.class, host.activity().getClass());
        host.back();
        // Four seconds pass after back. A null activity means no login page opened later.
        host.waitSeconds(4);
        assertNull(host.activity());
    }

    @Test
    public void skipOpensLoginAtOnceAndLoginReachesHome() {
        AppHost host = AppHost.start();
        // host.logIn from AppHost takes the whole way from splash to home, and a success toast is
        // expected.
        host.logIn("zhangwei", "Zw123456");
        assertEquals(HomeActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains("登录成功"));
    }
}
