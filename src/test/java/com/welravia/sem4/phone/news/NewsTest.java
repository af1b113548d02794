/*
 * Tests the news page opened from the home menu through MessageWalk: the news list with its banner
 * and the activities tab, load-more paging, pull refresh and the detail pages shown in
 * WebActivity. List content is read from the adapter items through ids, which casts each to
 * NewsDetail and collects its id. The detail URL comes from the WebView shadow's last loaded URL,
 * and page fetches that URL from the stub server so the served HTML can be checked too.
 */
package com.welravia.sem4.phone.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welravia.common.model.NewsDetail;
import com.welravia.sem4.phone.message.MessageWalk;
import com.welravia.sem4.phone.news.page.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.AppHost;

/**
 * The news page's jobs, from the home menu: the news with the banner and the activities, pulled
 * and loaded further; an item's detail page in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void listsNewsWithBannerAndActivitiesRefreshingWithoutDuplicates() {
        AppHost host = MessageWalk.open(MessageWalk.NEWS);
        assertTrue(host.screen().contains("\"New SUV on show in Beijing\""));
        // The first page holds seven items, n4 through n10.
        assertEquals(Arrays.asList("n4", "n5", "n6", "n7", "n8", "n9", "n10"), ids(host));
        host.loadMore("rv_list");
        // One load-more appends n11 and n12; a second finds nothing more and only toasts.
        assertEquals(Arrays.asList("n4", "n5", "n6", "n7", "n8", "n9", "n10", "n11", "n12"), ids(host));
        host.loadMore("rv_list");
        assertTrue(host.toasts().contains("没有更多数据了"));
        host.pullRefresh("sr_refresh");
        host.waitSeconds(1);
        // A pull refresh brings back the first page alone, with no items repeated from earlier
        // loads.
        assertEquals(Arrays.asList("n4", "n5", "n6", "n7", "n8", "n9", "n10"), ids(host));
        // The banner turns to its second slide after 3 s.
        host.waitSeconds(3);
        assertTrue(host.screen().contains("\"Ten tips for winter driving\""));

        MessageWalk.tab(host, "活动");
        assertEquals(Arrays.asList("a4", "a5", "a6"), ids(host));
        host.pullRefresh("sr_refresh");
        host.waitSeconds(1);
        // Refreshing the activities keeps the same three items, and load-more adds none.
        assertEquals(Arrays.asList("a4", "a5", "a6"), ids(host));
        assertTrue(host.screen().contains("\"Winter check week\""));
        host.loadMore("rv_list");
        assertTrue(host.toasts().contains("没有更多数据了"));
        assertEquals(3, ids(host).size());
    }

    @Test
    public void opensAnItemsDetailPage() throws Exception {
        AppHost host = MessageWalk.open(MessageWalk.NEWS);
        // The first news row opens its detail page with the news header title.
        host.pick("rv_list", 0);
        assertEquals(WebActivity.class, host.activity().getClass());
        assertEquals("新闻详情", host.text("com_header_title"));
        // The Robolectric shadow records the URL handed to the WebView, as no page is rendered.
        String url = shadowOf((WebView) host.view("wv_web")).getLastLoadedUrl();
        assertEquals(host.server().url("consult/n4.html"), url);
        assertTrue(page(url).contains("<h1>Fuel prices fall this week</h1>"));
        host.back();
        host.tap("banner");
        // The banner's first slide opens n1's page.
        assertEquals(host.server().url("consult/n1.html"), shadowOf((WebView) host.view("wv_web")).getLastLoadedUrl());
        host.back();

        MessageWalk.tab(host, "活动");
        host.tap("banner");
        // In the activities tab the banner opens an activity detail, with its own header title and
        // page.
        assertEquals("活动详情", host.text("com_header_title"));
        url = shadowOf((WebView) host.view("wv_web")).getLastLoadedUrl();
        assertEquals(host.server().url("consult/a1.html"), url);
        assertTrue(page(url).contains("<h1>Winter check week</h1>"));
    }

    private static List<String> ids(AppHost host) {
        List<String> ids = new ArrayList<>();
        // Every adapter item is expected to be a NewsDetail; another type would fail the cast.
        for (Object item : MessageWalk.items(host, "rv_list")) {
            ids.add(((NewsDetail) item).getId());
        }
        return ids;
    }

    private static String page(String url) throws Exception {
        // Reads the whole body as UTF-8; the try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
