/*
 * Drives the maintenance-booking screens end to end through AppHost as a logged-in user: the
 * bookings list and its refresh, a new booking, picking a shop, a booking's detail, and rating a
 * booking. Each test starts from bookings(), which leaves the host on MyMaintenanceActivity.
 * Results are read back from views by id, from the rendered rows that screen() returns, or from
 * toasts. Row indexes tie the tests to the bookings the host's server serves: one in the shop, one
 * rated, one cancelled.
 */
package com.welravia.sem4.phone.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.maintain.page.FoursInfoActivity;
import com.welravia.sem4.phone.maintain.page.MaintenanceDetailActivity;
import com.welravia.sem4.phone.maintain.page.MyMaintenanceActivity;
import com.welravia.sem4.phone.maintain.page.NewMaintenanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /** Logs zhangwei in and opens the maintenance entry of the home menu (car 京A12345). */
    private static AppHost bookings() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        host.tap("iv_left");
        host.waitSeconds(1);
        host.pick("rv_menu_list", 3);
        host.waitSeconds(1);
        assertEquals(MyMaintenanceActivity.class, host.activity().getClass());
        return host;
    }

    /**
     * Counts lit stars by checking whether each of the five star views has a drawable built from
     * rating_star_on, so the result runs from 0 to 5; a 4-star rating gives 4.
     */
    private static int stars(AppHost host) {
        int lit = 0;
        for (int i = 1; i <= 5; i++) {
            ImageView star = (ImageView) host.view("rating_star_" + i);
            lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.rating_star_on ? 1 : 0;
        }
        return lit;
    }

    @Test
    public void myBookingsAndPullToRefresh() {
        AppHost host = bookings();
        String list = host.screen();
        assertTrue(list.contains("row 0: 北京东城4S店 | 2026-12-14 09:30 | 已进店"));
        assertTrue(list.contains("row 2: 北京东城4S店 | 2026-06-02 10:00 | 已取消"));
        // The list must read the same after a refresh, and comparing the whole screen() text also
        // catches reordered or dropped rows.
        host.pullRefresh("sm_refresh_layout");
        host.waitSeconds(2);
        assertEquals(list, host.screen());
    }

    @Test
    public void newBookingChecksItsFieldsThenIsListed() throws ParseException {
        AppHost host = bookings();
        host.tap("tv_my_orders");
        assertEquals(NewMaintenanceActivity.class, host.activity().getClass());
        assertEquals("23516", host.text("tv_maintenance_mileage"));
        // This call is made for its effect only, so the exact list asserted after the five commits
        // holds just their messages.
        host.toasts();
        // Each commit is refused at the first field that is still wrong, in this order: empty
        // name, empty mobile, a ten-digit mobile (1380013800), no time, no shop. Each step fills
        // one more field before the next commit.
        host.tap("btn_commit");
        host.type("et_maintenance_name", "王小明");
        host.tap("btn_commit");
        host.type("et_maintenance_mobile", "1380013800");
        host.tap("btn_commit");
        host.type("et_maintenance_mobile", "13800138001");
        host.tap("btn_commit");
        // Confirming the picker without moving it takes its default time.
        host.tap("view_maintenance_time");
        host.tap("btn_confrim");
        host.tap("btn_commit");
        assertEquals(List.of("请输入姓名", "请输入手机号", "请输入11位手机号",
                "请选择预约时间", "请选择4S店"), host.toasts());
        // The picker offers times from a day ahead on.
        String time = host.text("tv_maintenance_time");
        // 86_280_000 ms is two minutes under a full day, so the default time must lie at least
        // that far after now.
        assertTrue(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime() > System.currentTimeMillis() + 86_280_000);
        host.tap("view_maintenance_station");
        // Row 1 of the shop list is 北京朝阳4S店, which the new booking row then shows.
        host.pick("rv_fours_list", 1);
        host.tap("btn_commit");
        assertEquals(MyMaintenanceActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains("预约成功"));
        // The new booking comes first in the list, with the picked time and the 已预约 status.
        assertTrue(host.screen().contains("row 0: 北京朝阳4S店 | " + time + " | 已预约"));
    }

    @Test
    public void shopsNearThePhonesCityCanBeDialledAndPicked() {
        AppHost host = bookings();
        host.tap("tv_my_orders");
        host.tap("view_maintenance_station");
        assertEquals(FoursInfoActivity.class, host.activity().getClass());
        String shops = host.screen();
        // Only Beijing shops are listed, and none from Shanghai.
        assertTrue(shops.contains("row 2: 北京海淀4S店 | 北京市海淀区北四环西路9号"));
        assertTrue(!shops.contains("上海"));
        host.tap("iv_tel");
        // The dial request is the last intent the app sent outside itself, so intents sent earlier
        // don't affect the check.
        Intent dial = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-64170001", dial.getDataString());
        // Picking a shop returns to the new-booking form with that shop's name filled in.
        host.pick("rv_fours_list", 0);
        assertEquals(NewMaintenanceActivity.class, host.activity().getClass());
        assertEquals("北京东城4S店", host.text("tv_maintenance_station"));
    }

    @Test
    public void bookingDetailShowsRatingOnlyWhereItApplies() {
        AppHost host = bookings();
        host.pick("rv_maintenance_list", 1);
        assertEquals(MaintenanceDetailActivity.class, host.activity().getClass());
        assertEquals("18200", host.text("tv_maintenance_mileage"));
        assertEquals("2026-09-20 14:00", host.text("tv_maintenance_time"));
        assertEquals("北京朝阳4S店", host.text("tv_maintenance_station"));
        assertEquals("460.00", host.text("tv_maintenance_price"));
        // Row 1 has been rated, so it offers its rating to view but has no rate button.
        assertNull(host.view("btn_evaluate"));
        host.tap("view_my_evaluate");
        assertEquals(4, stars(host));
        assertEquals("服务周到，等候时间略长", host.text("tv_evaluate_content"));
        host.tap("iv_close");
        // Going back to the list: row 2 is the cancelled booking, which has neither a rating nor a
        // way to rate.
        host.back();
        host.pick("rv_maintenance_list", 2);
        assertNull(host.view("btn_evaluate"));
        assertNull(host.view("view_my_evaluate"));
    }

    @Test
    public void rateABookingInTheShopThenSeeTheRating() {
        AppHost host = bookings();
        host.pick("rv_maintenance_list", 0);
        host.tap("btn_evaluate");
        // Committing with no star chosen is refused and the rate button stays, so the same booking
        // can still be rated.
        host.tap("tv_commit");
        assertTrue(host.toasts().contains("请评1到5星"));
        assertNotNull(host.view("btn_evaluate"));
        host.tap("btn_evaluate");
        host.tap("rating_star_3");
        host.type("et_evaluate", "师傅很专业");
        host.tap("tv_commit");
        assertTrue(host.toasts().contains("感谢您的评价"));
        // Once the booking is rated, the rate button is gone and the saved rating shows three lit
        // stars with the typed text.
        assertNull(host.view("btn_evaluate"));
        host.tap("view_my_evaluate");
        assertEquals(3, stars(host));
        assertEquals("师傅很专业", host.text("tv_evaluate_content"));
    }
}
