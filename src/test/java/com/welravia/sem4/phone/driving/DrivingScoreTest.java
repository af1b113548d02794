/*
 * Robolectric tests of the driving-score page, each reached through openScore, which starts the
 * stubbed app, logs in and taps the score tile on the home page. They check the figures the page
 * shows for an account with driving data, that sharing depends on the client package being
 * installed, and the toast and blank score for an account with no data for today. Views are read
 * by their resource id names through AppHost.
 */
package com.welravia.sem4.phone.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.welravia.common.util.DateUtil;
import com.welravia.sem4.phone.driving.page.DalreRenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DrivingScoreTest {

    /**
     * Every test here begins with these three steps in this order, so the page under test is
     * whatever the home page's score tile opens after login.
     */
    private static AppHost openScore(String account, String password) {
        AppHost host = AppHost.start();
        host.logIn(account, password);
        host.tap("rl_drive_score");
        return host;
    }

    @Test
    public void scoreOfTheDayShowsItsSubScoresRankAndAdvice() {
        AppHost host = openScore("zhangwei", "Zw123456");
        assertEquals(DalreRenActivity.class, host.activity().getClass());
        assertEquals("京A12345", host.text("tv_car_num"));
        assertEquals("84", host.text("tv_drive_avg_score"));
        assertEquals("86", host.text("tv_drive_score1"));
        assertEquals("72", host.text("tv_drive_score4"));
        assertEquals("击败全国80%的车主", host.text("tv_beat"));
        // Braking is the weakest sub-score, so the advice is about braking.
        assertEquals("与前车保持安全距离，提前预判，减少急刹车。", host.text("tv_drive_advice_result"));
    }

    @Test
    public void shareNeedsTheClientAppAndHandsItTheScreen() {
        AppHost host = openScore("zhangwei", "Zw123456");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Only the WeChat package is installed at this point, so picking QQ below must fail with a
        // toast while WeChat succeeds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The platform's last share is read before acting, so the later assertNotSame proves that
        // the pick at index 0 made a new share rather than leaving an earlier one in place.
        Platform.ShareParams before = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        host.tap("iv_share");
        // Index 2 of the share grid is QQ and index 0 is WeChat, as the toast and the platform
        // checks that follow show.
        host.pick("gv_share", 2);
        assertTrue(host.toasts().contains("未安装QQ"));
        host.pick("gv_share", 0);
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertNotSame(before, shared);
        assertNotNull(shared.getImageData());
        // A successful share closes the panel, so the grid view is no longer found.
        assertNull(host.view("gv_share"));
        // QQ takes the picture as a file.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        host.tap("iv_share");
        host.pick("gv_share", 2);
        assertTrue(new File(ShareSDK.getPlatform(QQ.NAME).getLastShare().getImagePath()).length() > 0);
    }

    @Test
    public void aDayWithoutDrivingDataShowsTheServersMessage() {
        AppHost host = openScore("lina", "Ln123456");
        // The expected toast embeds today's date in yyyy-MM-dd form, taken here from the test's
        // own clock.
        String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        assertTrue(host.toasts().contains("暂无" + today + "的驾驶数据"));
        // Empty text rather than a number shows that the page leaves the score unfilled when the
        // server has no data.
        assertEquals("", host.text("tv_drive_avg_score"));
    }
}
