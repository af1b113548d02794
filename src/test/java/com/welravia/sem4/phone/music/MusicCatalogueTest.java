/*
 * Covers the music catalogue screens reached through MusicSteps.openMusic(). It tests the online,
 * favourites and downloads tabs, category song lists loaded page by page, search with suggestions
 * and a stored history, and collecting songs singly or in bulk. Results are checked in three
 * places: the screen's views and toasts, SearchHistoryStore for the history, and
 * MusicOps.collection for what the server holds as collected. Song rows and the page size of 24
 * follow the server's catalogue.
 */
package com.welravia.sem4.phone.music;

import static com.welravia.sem4.phone.music.MusicSteps.row;
import static com.welravia.sem4.phone.music.MusicSteps.rows;
import static com.welravia.sem4.phone.music.MusicSteps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.page.MusicActivity;
import com.welravia.sem4.phone.music.page.OnlineMusicListActivity;
import com.welravia.sem4.phone.music.page.SearchMusicResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.music.storage.SearchHistoryStore;
import stub.host.AppHost;
import stub.server.MusicOps;

/**
 * Music catalogue: the three tabs, categories page by page, search with hot words and history,
 * collecting songs.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicCatalogueTest {

    @Test
    public void homeMenuOpensMusicOnTheOnlineTabThenFavouritesAndDownloads() {
        AppHost host = MusicSteps.openMusic();
        assertEquals(MusicActivity.class, host.activity().getClass());
        assertEquals(4, rows(host, "rv_category"));
        assertTrue(host.screen().contains("row 0: Pop"));
        // The online tab is the one shown first, and its label is white.
        assertEquals(host.activity().getResources().getColor(R.color.white), ((TextView) host.view("tv_song")).getCurrentTextColor());

        host.tap("tv_collect");
        host.waitSeconds(1);
        // zhangwei's seeded favourites, newest first.
        assertEquals("共2首", host.text("tv_num"));
        assertTrue(host.screen().contains("row 0: Morning Drive"));
        assertTrue(host.screen().contains("row 1: Highway Song"));

        host.tap("tv_download");
        host.waitSeconds(1);
        assertEquals("暂无歌曲", host.text("empty"));
    }

    @Test
    public void categoryListsItsSongsPageByPage() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        assertEquals(OnlineMusicListActivity.class, host.activity().getClass());
        assertEquals("Pop", host.text("tv_tile"));
        // Pop holds 26 songs: the first page shows 24, one more load brings the last 2, and the
        // load after that finds nothing.
        assertEquals("共24首", host.text("tv_num"));
        host.loadMore("rv_song_list");
        assertEquals("共26首", host.text("tv_num"));
        assertEquals(26, rows(host, "rv_song_list"));
        host.loadMore("rv_song_list");
        assertTrue(host.toasts().contains("没有更多数据了"));

        host.back();
        // Row 3 is a category with no songs, so it shows the empty text.
        host.pick("rv_category", 3);
        assertEquals("暂无歌曲", host.text("empty"));
    }

    @Test
    public void searchOffersHotWordsAndPagesThroughResults() {
        AppHost host = MusicSteps.openMusic();
        // Submitting an empty box only raises a prompt toast.
        host.enter("dr_search");
        assertEquals(Collections.singletonList("请输入歌曲名或歌手名"), host.toasts());

        // Typing alone shows suggestions. Picking one opens the results with its title in the box
        // and that one song.
        host.type("dr_search", "road");
        assertTrue(host.screen().contains("row 0: Coastal Road"));
        host.pick("rv_search_list", 0);
        assertEquals(SearchMusicResultActivity.class, host.activity().getClass());
        assertEquals("Coastal Road", host.text("dr_search"));
        assertEquals(1, rows(host, "rv_search_result"));

        // "o" is in the names, albums or artists of 27 songs: a page of 24, then 3.
        host.type("dr_search", "o");
        host.enter("dr_search");
        assertEquals(24, rows(host, "rv_search_result"));
        host.loadMore("rv_search_result");
        assertEquals(27, rows(host, "rv_search_result"));
        host.loadMore("rv_search_result");
        assertTrue(host.toasts().contains("没有更多数据了"));
    }

    @Test
    public void searchHistoryIsKeptNewestFirstAndCanBeRemovedOrCleared() {
        AppHost host = MusicSteps.openMusic();
        host.type("dr_search", "road");
        host.pick("rv_search_list", 0);
        host.back();
        host.type("dr_search", "rain");
        host.enter("dr_search");
        host.back();
        // Entries are stored newest first: the typed "rain", then the picked suggestion's title
        // rather than the typed "road".
        assertEquals(Arrays.asList("rain", "Coastal Road"), SearchHistoryStore.getSearchHistory());

        // An empty box shows the history.
        host.type("dr_search", "");
        assertTrue(host.screen().contains("row 0: rain"));
        assertTrue(host.screen().contains("row 1: Coastal Road"));
        // Removing one entry updates both the store and the shown list.
        tapInRow(host, "rv_search_history", 0, "iv_history_del");
        assertEquals(Collections.singletonList("Coastal Road"), SearchHistoryStore.getSearchHistory());
        assertEquals(1, rows(host, "rv_search_history"));

        host.tap("tv_history_clear");
        assertTrue(host.toasts().contains("搜索历史已清空"));
        assertTrue(SearchHistoryStore.getSearchHistory().isEmpty());
    }

    @Test
    public void songsAreCollectedOneOrSeveralAndUncollectedFromFavourites() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        // Blue Signal (1004) from its row's popup.
        tapInRow(host, "rv_song_list", 3, "view_more");
        // Collecting puts 1004 ahead of the two ids already collected, and the row shows its
        // collected mark.
        host.tap("tv_single_collect");
        assertTrue(host.toasts().contains("收藏成功"));
        assertEquals(Arrays.asList("1004", "1001", "1003"), MusicOps.collection("80010001"));
        assertEquals(View.VISIBLE, row(host, "rv_song_list", 3).findViewById(R.id.iv_collected).getVisibility());
        // The same popup now offers to uncollect, which removes the id and hides the mark.
        tapInRow(host, "rv_song_list", 3, "view_more");
        assertEquals("取消收藏", host.text("tv_single_collect"));
        host.tap("tv_single_collect");
        assertTrue(host.toasts().contains("已取消收藏"));
        assertFalse(MusicOps.collection("80010001").contains("1004"));
        assertEquals(View.GONE, row(host, "rv_song_list", 3).findViewById(R.id.iv_collected).getVisibility());

        // Several in edit mode: nothing chosen is refused, then the whole page.
        host.tap("tv_edit");
        host.tap("tv_collect");
        assertTrue(host.toasts().contains("请至少选择一首歌曲"));
        // In edit mode, tapping the count selects the whole page. Collecting it leaves 24 ids, so
        // 1001 and 1003, already collected and on this page, are not counted twice.
        host.tap("tv_num");
        host.tap("tv_collect");
        assertEquals(24, MusicOps.collection("80010001").size());

        // The Favourites tab lists them without a pull.
        host.back();
        host.tap("tv_collect");
        host.waitSeconds(1);
        assertEquals("共24首", host.text("tv_num"));
        host.tap("tv_edit");
        host.tap("tv_num");
        // All 24 are chosen and the prompt names the count. Confirming empties both the collection
        // and the tab.
        host.tap("tv_cancel_collect");
        assertEquals("是否取消收藏这24首歌曲？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("已取消收藏"));
        assertTrue(MusicOps.collection("80010001").isEmpty());
        assertEquals("暂无歌曲", host.text("empty"));
    }
}
