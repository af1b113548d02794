/*
 * Robolectric tests of the data-plan mall: the usage summary, the paged list of packages on sale,
 * buying a package with paid and unpaid outcomes, the order list and its paging, and the cases
 * with no WeChat client or no orders. Every test enters through mall, which opens the home menu's
 * first row and asserts that the mall page is showing, and list sizes are read through rows. A
 * purchase goes from a list row to the payment page, then confirm, then a success or failure page,
 * depending on whether the stubbed WeChat was told to answer paid.
 */
package com.welravia.sem4.phone.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welravia.sem4.phone.flow.page.FlowBuyPackageFailActivity;
import com.welravia.sem4.phone.flow.page.FlowBuyPackageListActivity;
import com.welravia.sem4.phone.flow.page.FlowBuyPackageSuccessActivity;
import com.welravia.sem4.phone.flow.page.FlowMallActivity;
import com.welravia.sem4.phone.flow.page.FlowMallOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class FlowMallTest {

    /** Logs zhangwei in and opens the data-plan entry of the home menu (car 京A12345). */
    private static AppHost mall() {
        return mall("zhangwei", "Zw123456");
    }

    /**
     * Logs in, opens the left menu and picks its first row, with a one-second wait before each
     * step that acts on the new screen. The final assertion stops a test at once if the mall did
     * not open.
     */
    private static AppHost mall(String account, String password) {
        AppHost host = AppHost.start().logIn(account, password);
        host.tap("iv_left");
        host.waitSeconds(1);
        host.pick("rv_menu_list", 0);
        host.waitSeconds(1);
        assertEquals(FlowMallActivity.class, host.activity().getClass());
        return host;
    }

    /**
     * Counts data rows only: for an XRecyclerView it asks the inner adapter, which leaves out the
     * wrapper's header and footer rows, and a plain RecyclerView reports its own adapter. The cast
     * is unchecked, so a view name that is not a RecyclerView throws ClassCastException.
     */
    private static int rows(AppHost host, String list) {
        RecyclerView view = (RecyclerView) host.view(list);
        return (view instanceof XRecyclerView ? ((XRecyclerView) view).getInnerAdapter() : view.getAdapter()).getItemCount();
    }

    @Test
    public void usageAndPackagesInForce() {
        AppHost host = mall();
        // 1024 MB base + 2048 MB package, 860 + 512 MB used.
        assertEquals("共3.0G", host.text("tv_flow_total_num"));
        // 860 + 512 = 1372 MB used, and 1372 / 1024 ≈ 1.34, shown with one decimal as 1.3G; the
        // total of 1024 + 2048 = 3072 MB is exactly 3.0G.
        assertEquals("已使用1.3G", host.text("tv_flow_used_num"));
        assertEquals("共1.0G", host.text("tv_base_flow_package_num"));
        assertEquals("已使用860.0MB", host.text("tv_base_flow_package_used"));
        assertEquals("2G 月包（2026-12-31失效）", host.text("tv_flow_package_name"));
        assertEquals("已使用512.0MB", host.text("tv_flow_package_used"));
    }

    @Test
    public void packagesOnSalePageByPage() {
        AppHost host = mall();
        host.tap("tv_buy_package");
        // The first page holds 10 packages, and loading more adds the remaining 2, for 12.
        assertEquals(10, rows(host, "rv_flow_package_list"));
        assertEquals("20元", host.text("tv_flow_new_price"));
        host.loadMore("rv_flow_package_list");
        assertEquals(12, rows(host, "rv_flow_package_list"));
    }

    @Test
    public void unpaidPurchaseOpensTheFailurePageWhoseButtonsLeadBack() {
        AppHost host = mall();
        host.tap("tv_buy_package");
        host.pick("rv_flow_package_list", 0);
        assertEquals("2G 月包", host.text("tv_pay_commodity_name"));
        assertEquals("¥20", host.text("tv_pay_amount"));
        // The stubbed WeChat has not been told to answer paid here, so confirming ends on the
        // failure page.
        host.tap("btn_pay_confirm");
        assertEquals(FlowBuyPackageFailActivity.class, host.activity().getClass());
        // The newest outside intent is the hand-off to the WeChat package for payment.
        assertEquals("com.tencent.mm", host.outsideIntents().get(host.outsideIntents().size() - 1).getComponent().getPackageName());
        host.tap("tv_my_orders");
        assertEquals(FlowMallOrdersActivity.class, host.activity().getClass());
        // The unpaid order heads the list: sequence 00012 after an 8-digit date, amount 20 and a
        // to-pay action.
        assertTrue(Pattern.compile("row 0: FO\\d{8}00012 \\| 2G 月包 \\| [\\d.: ]+ \\| 20 \\| 去支付").matcher(host.screen()).find());
        host.back();
        // Repay leads back to the package list rather than straight to payment.
        host.tap("btn_repay");
        assertEquals(FlowBuyPackageListActivity.class, host.activity().getClass());
    }

    @Test
    public void paidPurchaseShowsTheOrderAndTheMallCountsThePackage() {
        AppHost host = mall();
        // This must be set before confirming, so that the payment that follows is reported as
        // paid.
        host.weChat().answerPaid();
        host.tap("tv_buy_package");
        host.pick("rv_flow_package_list", 0);
        host.tap("btn_pay_confirm");
        assertEquals(FlowBuyPackageSuccessActivity.class, host.activity().getClass());
        assertTrue(host.text("tv_order_num").matches("订 单 号：FO\\d{8}00012"));
        assertEquals("支付金额：20元", host.text("tv_order_price"));
        assertEquals("套餐名称：2G 月包", host.text("tv_order_package_name"));
        assertTrue(host.text("tv_order_time").matches("支付时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        host.tap("btn_return_home");
        assertEquals(FlowMallActivity.class, host.activity().getClass());
        // The paid 2G package adds to the earlier 3.0G total, giving 5.0G.
        assertEquals("共5.0G", host.text("tv_flow_total_num"));
    }

    @Test
    public void myOrdersRefreshLoadMoreAndPayAgain() {
        AppHost host = mall();
        host.tap("tv_my_orders");
        assertEquals(10, rows(host, "rv_order_list"));
        // Paging is driven through the refresh container, not the list: 10 orders on the first
        // page, 1 more on the second, then a toast that nothing further exists.
        host.loadMore("refresh");
        assertEquals(11, rows(host, "rv_order_list"));
        host.loadMore("refresh");
        assertTrue(host.toasts().contains("没有更多数据了"));
        // Pulling to refresh reloads from the first page, so the count falls back to 10.
        host.pullRefresh("refresh");
        host.waitSeconds(1);
        assertEquals(10, rows(host, "rv_order_list"));

        host.weChat().answerPaid();
        // Paying an existing unpaid order keeps its number, FO2026121500011, instead of taking
        // sequence 00012 as a new purchase does.
        host.tapText("去支付");
        assertEquals("1G 当月包", host.text("tv_pay_commodity_name"));
        host.tap("btn_pay_confirm");
        assertEquals(FlowBuyPackageSuccessActivity.class, host.activity().getClass());
        assertEquals("订 单 号：FO2026121500011", host.text("tv_order_num"));
        host.tap("btn_check_order");
        // After payment, the same order shows in row 0 as in effect.
        assertTrue(host.screen().contains("row 0: FO2026121500011 | 1G 当月包 | 2026.12.15 20:12 | 15 | 生效中"));
    }

    @Test
    public void withoutWeChatTheOrderIsNotPaid() {
        AppHost host = mall();
        // With the WeChat package removed, confirm stays on the package list and shows the
        // not-installed string resource instead of opening any payment page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        host.tap("tv_buy_package");
        host.pick("rv_flow_package_list", 2);
        host.tap("btn_pay_confirm");
        assertEquals(FlowBuyPackageListActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains(RuntimeEnvironment.getApplication().getString(com.welravia.sem4.phone.R.string.wechat_not_installed)));
    }

    @Test
    public void aCarWithoutOrdersShowsTheEmptyView() {
        // An account without orders gets the empty view in place of the refresh container.
        AppHost host = mall("lina", "Ln123456");
        host.tap("tv_my_orders");
        assertNotNull(host.view("rl_empty"));
        assertNull(host.view("refresh"));
    }
}
