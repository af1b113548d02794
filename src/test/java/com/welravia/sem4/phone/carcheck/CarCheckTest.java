/*
 * Runs the car check from the home page and checks its outcome on screen and in history. It covers
 * per-system labels and status icons, faults shown in a rotating banner or as a single line, and a
 * button offered when faults exist. An offline car is neither checked nor recorded. check() waits
 * twelve seconds for the steps to finish. icon() identifies a drawable by the resource id it was
 * created from, so assertions compare against R.mipmap ids.
 */
package com.welravia.sem4.phone.carcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.carcheck.page.CarCheckHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CarCheckTest {

    /** Logs in, opens the car check from home and lets its ten steps run. */
    private static AppHost check(String account, String password) {
        AppHost host = AppHost.start();
        host.logIn(account, password);
        host.tap("rl_home_check");
        host.waitSeconds(12);
        return host;
    }

    private static int icon(AppHost host, String idName) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // is what lets the icon be compared with an R.mipmap id.
        return shadowOf(((ImageView) host.view(idName)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void checkShowsEachSystemAndItsFaults() {
        AppHost host = check("zhangwei", "Zw123456");
        assertEquals("发动机", host.text("tv_check_engine"));
        assertEquals("电子驻车制动", host.text("tv_check_elec_parking"));
        assertEquals(R.mipmap.blue_inspect_complete_ico, icon(host, "iv_check_engine"));
        assertEquals(R.mipmap.blue_inspect_warning, icon(host, "iv_check_fetal"));
        assertEquals(R.mipmap.blue_inspect_warning, icon(host, "iv_check_elec_parking"));
        // Two faults rotate in the banner, and the 4S store search is offered.
        assertTrue(host.screen().contains("\"胎压异常\""));
        // The banner shows one fault at a time; after three more seconds it has moved on to the
        // second one.
        host.waitSeconds(3);
        assertTrue(host.screen().contains("\"电子驻车制动异常\""));
        assertTrue(host.view("btn_fix").isShown());
    }

    @Test
    public void historyListsEachCheckAndItsFaults() {
        AppHost host = check("zhangwei", "Zw123456");
        host.tap("tv_check_history");
        assertEquals(CarCheckHistoryActivity.class, host.activity().getClass());
        // The check just run comes first, above the two seeded ones.
        assertEquals(3, ((RecyclerView) host.view("rv_history_list")).getAdapter().getItemCount());
        assertEquals("异常", host.text("tv_result"));
        host.tap("tv_result");
        // Tapping the result opens its fault list, rendered as one line with the result and each
        // fault separated by " | ".
        assertTrue(host.screen().contains("异常 | 胎压异常 | 电子驻车制动异常\n"));
    }

    @Test
    public void oneFaultIsShownAsTextAndNoneAsNoFaults() {
        AppHost host = check("lina", "Ln123456");
        assertEquals("未发现故障", host.text("tv_cur_error"));
        assertNull(host.view("btn_fix"));
        JsonArray codes = new JsonArray();
        codes.add("eps");
        // The change is made while holding the store's own monitor, so it cannot interleave with
        // other code that synchronizes on the same store.
        synchronized (host.server().vehicles()) {
            host.server().vehicles().state("T0010003").add("troubleCodes", codes);
        }
        // A pull to refresh runs the check again; it now finds the one added code and shows it as
        // a single line, with no banner.
        host.pullRefresh("refresh");
        host.waitSeconds(13);
        assertEquals("电动助力转向异常", host.text("tv_cur_error"));
        assertNull(host.view("tv_banner"));
        assertTrue(host.view("btn_fix").isShown());
    }

    @Test
    public void anOfflineCarIsNotCheckedNorKept() {
        AppHost host = AppHost.start();
        host.logIn("lina", "Ln123456");
        synchronized (host.server().vehicles()) {
            // With status set to 0 on the server, the check stops with the offline toast.
            host.server().vehicles().state("T0010003").addProperty("status", "0");
        }
        host.tap("rl_home_check");
        host.waitSeconds(12);
        assertTrue(host.toasts().contains("车辆不在线，请唤醒后再检测"));
        // The engine icon stays invisible, so no step ran, and history afterwards shows its empty
        // text.
        assertEquals(View.INVISIBLE, host.activity().findViewById(R.id.iv_check_engine).getVisibility());
        host.tap("tv_check_history");
        assertEquals("暂无体检记录", host.text("empty"));
    }
}
