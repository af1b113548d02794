/*
 * Checks the settings page reached from home's drawer by looking at the effects outside the page.
 * These are the server's account fields and token, the JPush state and alias, files in the app's
 * cache directory, the parameters ShareSDK recorded for WeChat, the saved login in SpUtils, and
 * the URL the WebView loaded. page() fetches a loaded URL so a test can check that the server
 * really serves that page.
 */
package com.welravia.sem4.phone.personal;

import static com.welravia.sem4.phone.personal.PersonalWalk.settings;
import static com.welravia.sem4.phone.personal.PersonalWalk.string;
import static com.welravia.sem4.phone.personal.PersonalWalk.zhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.welravia.common.util.SpUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.news.page.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stub.host.AppHost;

/** The settings, from home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void pushIsSwitchedOffAndOnByTheServerAndThePushService() {
        // settings() logs zhangwei in and opens settings from the drawer.
        AppHost host = settings();
        host.tap("rb_off");
        // Switching off must change both the server's pushStatus and the JPush service.
        assertEquals("0", zhangwei(host).pushStatus);
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        host.tap("rb_on");
        assertEquals("1", zhangwei(host).pushStatus);
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        // Switching on sets the push alias back to the user id.
        assertEquals("80010001", JPushInterface.getAlias());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        AppHost host = PersonalWalk.drawer();
        // The file is written before settings opens, which is why drawer() is used here instead of
        // settings(). This way the size shown on opening counts its 4096 bytes.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[4096]);
        host.tap("iv_setting");
        host.waitSeconds(1);
        // Any size other than "0.00KB" will do here.
        assertFalse("0.00KB".equals(host.text("tv_cache_num")));

        host.tap("ll_clear_cache");
        // The wait after confirming gives the clearing time to finish and update the size.
        host.tap("btn_confrim");
        host.waitSeconds(3);
        assertEquals("0.00KB", host.text("tv_cache_num"));
        assertTrue(host.toasts().contains(string(R.string.cache_cleared)));
        assertFalse(cached.exists());
    }

    @Test
    public void theAppIsSharedThroughAnInstalledClient() {
        // The phone has WeChat (stub.host.WeChatApp).
        AppHost host = settings();
        host.tap("ll_soft_share");
        // The first share target is picked, which the test expects to be WeChat. getLastShare
        // returns what was sent to it.
        host.pick("gv_share", 0);
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals(Platform.SHARE_WEBPAGE, shared.getShareType());
        assertEquals("软件分享", shared.getTitle());
        assertEquals(host.server().url("web/share/app.html"), shared.getUrl());
        // The share grid closes after the pick.
        assertNull(host.view("gv_share"));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AppHost host = settings();
        host.tap("ll_about_us");
        // The expected text is personal_about_version filled with the package's versionName.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertEquals(string(R.string.personal_about_version, version), host.text("tv_about_version"));
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheSavedLogin() {
        AppHost host = settings();
        host.tap("btn_logout");
        host.tap("btn_confrim");
        assertEquals(LoginActivity.class, host.activity().getClass());
        // The server no longer holds a token for user 80010001.
        assertNull(host.server().accounts().token("80010001"));
        // The default passed is true, so a false result shows that false was stored, not that the
        // key is missing.
        assertFalse(SpUtils.getBoolean("is_login", true));
        assertFalse(SpUtils.getBoolean("user_remember_pwd", true));
        assertEquals("", SpUtils.getString("user_pwd", ""));
    }

    @Test
    public void onlineServiceOpensTheServersHelpPage() throws Exception {
        AppHost host = settings();
        host.tap("ll_online_service");
        // The second row of the service list is picked.
        host.pick("rv_online_service", 1);
        assertEquals(WebActivity.class, host.activity().getClass());
        String url = shadowOf((WebView) host.view("wv_web")).getLastLoadedUrl();
        assertEquals(host.server().url("web/service/sale-complaint.html"), url);
        // page() opens the URL, so the check also covers the server serving the help page.
        assertTrue(page(url).contains("Sales complaints"));
    }

    @Test
    public void onlineMessagesListTheUsersMessagesAboutTheCar() {
        AppHost host = settings();
        host.tap("ll_online_msg");
        RecyclerView list = (RecyclerView) host.view("rv_leave_message");
        assertEquals(2 + 2, list.getAdapter().getItemCount());
        // rowText reads data row 0 through rowView, which adds one to skip the list's first
        // position.
        assertEquals("When is the next free check-up?", PersonalWalk.rowText(host, "rv_leave_message", 0, R.id.tv_online_msg_content));
        assertEquals("2026-11-02 09:15:00", PersonalWalk.rowText(host, "rv_leave_message", 0, R.id.tv_online_msg_time));

        host.tap("view_leave_message");
        // The message page URL carries the message id as its tid query.
        assertEquals(host.server().url("web/service/leave-message.html") + "?tid=T0010001",
                shadowOf((WebView) host.view("wv_web")).getLastLoadedUrl());
    }

    @Test
    public void onlineMessagesOfAUserWithoutCarsShowTheEmptyText() {
        AppHost host = PersonalWalk.profile();
        host.tap("ll_personal_car_info");
        // Both cars are unbound from row 1 down to row 0, so the index still to be tapped stays
        // valid after each removal.
        for (int row = 1; row >= 0; row--) {
            host.tapInRow("tv_un_bind", "rv_car_info_list", row);
            host.tap("btn_confrim");
        }
        host.back();
        // Back twice returns to home with the drawer still open, so iv_setting can be tapped at
        // once.
        host.back();
        host.tap("iv_setting");
        host.waitSeconds(1);
        host.tap("ll_online_msg");
        // With no cars, the message page shows its empty view.
        assertEquals(android.view.View.VISIBLE, host.view("empty_leave_msg_view").getVisibility());
    }

    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read as UTF-8. Try-with-resources closes the stream even when
            // reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
