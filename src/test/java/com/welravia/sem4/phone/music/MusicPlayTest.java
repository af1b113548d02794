/*
 * Tests playback through the app's screens and the MusicPlayer singleton. It covers starting a
 * song from a category, the play screen's controls, the play list, the lyric view, downloads,
 * local songs, and stopping on logout or a lost session. Playing a song stores its page as the
 * queue in MusicDbManager's music table and saves the song's cover and lyric files, so several
 * tests check files on disk alongside the player's state. Downloads go to a second table and the
 * music directory, and the local-songs test plays from those and deletes them.
 */
package com.welravia.sem4.phone.music;

import static com.welravia.sem4.phone.music.MusicSteps.row;
import static com.welravia.sem4.phone.music.MusicSteps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.music.db.greendao.DownloadMusicInfoDao;
import com.welravia.sem4.phone.music.lrcview.LrcView;
import com.welravia.sem4.phone.music.page.OnlineMusicListActivity;
import com.welravia.sem4.phone.music.page.PlayActivity;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.music.playmode.PlayMode;
import app.music.storage.MusicDbManager;
import app.music.storage.MusicInfo;
import app.music.storage.SearchHistoryStore;
import stub.host.AppHost;
import stub.server.MusicOps;

/**
 * Playing music: the queue, the play screen, the play list, lyrics, downloads and local songs,
 * and the music stopping when the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest {

    @Test
    public void songFromAListPlaysWithItsQueueCoverAndLyric() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        // Row 1 of Pop is Open Window (1002), and the player's URL must be that song's audio URL
        // on the server.
        host.pick("rv_song_list", 1);
        host.waitSeconds(1);
        MusicPlayer player = MusicPlayer.getInstance();
        assertTrue(player.isPlaying());
        assertEquals("Open Window", player.getCurrentRecord().getTitle());
        assertEquals(MusicOps.audioUrl("1002"), player.getCurrentRecord().getUrl());
        // The queue is the page's songs, stored.
        assertEquals(24, MusicDbManager.getInstance().getMusicDao().count());
        assertEquals("Open Window", host.text("tv_play_bar_title"));
        // The cover and lyric are saved under names made from the artist and title.
        assertTrue(cover("The Harbour Lights", "Open Window").exists());
        assertTrue(lyric("The Harbour Lights", "Open Window").exists());
    }

    @Test
    public void playScreenPausesSkipsSeeksCyclesModesAndCollects() {
        AppHost host = playOpenWindow();
        MusicPlayer player = MusicPlayer.getInstance();
        // The play button's selected state follows the player: unselected while paused, selected
        // again once playing.
        host.tap("iv_play");
        assertTrue(player.isPausing());
        assertFalse(host.view("iv_play").isSelected());
        host.tap("iv_play");
        assertTrue(player.isPlaying());

        // Next and previous move through the queue, where Highway Song follows Open Window.
        host.tap("iv_next");
        assertEquals("Highway Song", host.text("tv_song_name"));
        host.tap("iv_pre");
        assertEquals("Open Window", host.text("tv_song_name"));

        // Dragging the bar to its middle: half of 3:07.
        View bar = host.view("sb_progress");
        // A press and release at the bar's centre seeks to half the song. 3:07 is 187 s, so the
        // position should be about 93 500 ms, allowing 5 s either way.
        float middle = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, middle, bar.getHeight() / 2f));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, middle, bar.getHeight() / 2f));
        host.settle();
        assertTrue(Math.abs(player.getPlayPosition() - 93500) < 5000);

        // Four taps through a cycle of three modes visit each mode once and come round to shuffle.
        // Shuffle is stored, and it shows again as the mode icon's drawable level when the screen
        // is reopened.
        host.tap("iv_mode");
        host.tap("iv_mode");
        host.tap("iv_mode");
        host.tap("iv_mode");
        assertTrue(host.toasts().containsAll(Arrays.asList("随机播放", "单曲循环", "列表循环")));
        assertEquals(PlayMode.SHUFFLE.getValue(), SearchHistoryStore.getPlayMode());
        host.tap("iv_back");
        host.tap("fl_play_panel");
        assertEquals(PlayMode.SHUFFLE.getValue(), ((ImageView) host.view("iv_mode")).getDrawable().getLevel());

        // Collecting from the play screen adds 1002 to the server's collection and selects the
        // button, and a second tap undoes both.
        host.tap("iv_collect");
        assertTrue(MusicOps.collection("80010001").contains("1002"));
        assertTrue(host.view("iv_collect").isSelected());
        host.tap("iv_collect");
        assertFalse(MusicOps.collection("80010001").contains("1002"));
        assertFalse(host.view("iv_collect").isSelected());
    }

    @Test
    public void playListPlaysDeletesWithItsOwnFilesAndClears() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        // Picking row 2 and then row 1 leaves Open Window playing, with the whole 24-song page
        // queued.
        host.pick("rv_song_list", 2);
        host.pick("rv_song_list", 1);
        host.waitSeconds(1);
        host.tap("fl_play_panel");
        host.tap("iv_play_list");
        assertEquals("播放列表（24）", host.text("tv_play_num"));
        host.pick("rv_play_list", 3);
        assertEquals("Blue Signal", MusicPlayer.getInstance().getCurrentRecord().getTitle());

        // Deleting row 1, Open Window, removes its own cover and lyric files but keeps those of
        // Highway Song, which is still in the list.
        tapInRow(host, "rv_play_list", 1, "iv_play_list_del");
        assertEquals("播放列表（23）", host.text("tv_play_num"));
        assertEquals(23, MusicDbManager.getInstance().getMusicDao().count());
        assertFalse(cover("The Harbour Lights", "Open Window").exists());
        assertFalse(lyric("The Harbour Lights", "Open Window").exists());
        assertTrue(cover("Mei Chen", "Highway Song").exists());
        assertTrue(lyric("Mei Chen", "Highway Song").exists());

        // After confirmation, clearing empties the player and the stored queue, stops playback,
        // and returns to the song list with no play bar.
        host.tap("tv_clear");
        assertEquals("是否清空播放列表？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertEquals(OnlineMusicListActivity.class, host.activity().getClass());
        assertTrue(MusicPlayer.getInstance().getPlayList().isEmpty());
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertEquals(0, MusicDbManager.getInstance().getMusicDao().count());
        assertNull(host.view("fl_play_panel"));
    }

    @Test
    public void lyricFollowsTheSongAndDraggingItSeeks() {
        AppHost host = playOpenWindow();
        LrcView lyric = (LrcView) host.view("lrc_view");
        assertTrue(lyric.hasLrc());
        // At 0:45 the line of 0:40 is sung; dragging up by one line picks the line of 1:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        host.settle();
        // The drag distance is twice 15 sp converted to pixels for this display, the height the
        // test takes for one lyric line.
        float line = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, lyric.getResources().getDisplayMetrics());
        lyric.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 200));
        // The move ends that distance above the press, scrolling the lyric up by one line.
        // Releasing seeks to that line's time, 60 000 ms.
        lyric.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 200 - line));
        lyric.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 200 - line));
        host.settle();
        assertEquals(60000, MusicPlayer.getInstance().getPlayPosition());
    }

    @Test
    public void downloadedSongsAreStoredAndListedAndNotDownloadedTwice() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        tapInRow(host, "rv_song_list", 0, "view_more");
        // The first download stores one record and writes the audio into the music directory as
        // "artist - title.mp3", with its lyric. It also marks the row as downloaded.
        host.tap("tv_single_download");
        assertTrue(host.toasts().contains("正在下载"));
        List<MusicInfo> stored = MusicDbManager.getInstance().getDownloadMusicInfoDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("Morning Drive", stored.get(0).getStatus());
        assertTrue(new File(FileUtils.getMusicDir(), "Lin Hai - Morning Drive.mp3").isFile());
        assertTrue(lyric("Lin Hai", "Morning Drive").exists());
        assertEquals(View.VISIBLE, row(host, "rv_song_list", 0).findViewById(R.id.iv_downloaded).getVisibility());
        tapInRow(host, "rv_song_list", 0, "view_more");
        // A second request for a song that is already stored is refused with 已下载.
        host.tap("tv_single_download");
        assertTrue(host.toasts().contains("已下载"));

        // Two more in edit mode.
        host.tap("tv_edit");
        // Checking rows 1 and 2 and downloading adds two records, making three in all.
        tapInRow(host, "rv_song_list", 1, "iv_check");
        tapInRow(host, "rv_song_list", 2, "iv_check");
        host.tap("tv_download");
        assertEquals(3, MusicDbManager.getInstance().getDownloadMusicInfoDao().count());

        host.back();
        host.tap("tv_download");
        host.waitSeconds(1);
        assertEquals("共3首", host.text("tv_num"));
        assertTrue(host.screen().contains("Morning Drive | Lin Hai - Summer Roads"));
    }

    @Test
    public void localSongsPlayAreCollectedAndDeletedWithTheirFiles() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 1);
        host.tap("tv_edit");
        host.tap("tv_num");
        // Downloads the whole of category 1, seven songs as the downloads tab then shows.
        host.tap("tv_download");
        for (MusicInfo song : MusicDbManager.getInstance().getDownloadMusicInfoDao().loadAll()) {
            MusicSteps.playable(song.getBitrate());
        }
        host.back();
        host.tap("tv_download");
        host.waitSeconds(1);
        assertEquals("共7首", host.text("tv_num"));
        // Newest first (the downloads end in no fixed order).
        List<MusicInfo> listed = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
        MusicInfo first = listed.get(0);
        MusicInfo second = listed.get(1);
        // Row 0 of the tab is the record with the highest id and row 1 the next one. Picking row 1
        // plays the URL stored with that record.
        host.pick("rv_list", 1);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals(second.getBitrate(), MusicPlayer.getInstance().getCurrentRecord().getUrl());

        tapInRow(host, "rv_list", 0, "view_more");
        host.tap("tv_single_collect");
        assertTrue(MusicOps.collection("80010001").contains(first.getLyric()));
        // Both tabs load again; the list marks the collected songs when it is shown again.
        host.waitSeconds(1);
        assertEquals(View.VISIBLE, row(host, "rv_list", 0).findViewById(R.id.iv_collected).getVisibility());
        // Collecting a song that is collected already is refused.
        host.tap("tv_edit");
        tapInRow(host, "rv_list", 0, "iv_check");
        // (tv_collect is also the id of the favourites tab, which comes first)
        host.tapText("收藏");
        assertTrue(host.toasts().contains("您选择的歌曲已收藏"));
        host.tap("tv_edit");

        tapInRow(host, "rv_list", 0, "view_more");
        // Deleting one song asks by its name, then removes its file and drops the count to 6,
        // leaving the other song's file in place.
        host.tap("tv_single_delete");
        assertEquals("是否删除“" + first.getStatus() + "”？", host.text("tv_msg"));
        host.tap("btn_confrim");
        assertEquals("共6首", host.text("tv_num"));
        assertFalse(new File(first.getBitrate()).exists());
        assertTrue(new File(second.getBitrate()).exists());

        host.tap("tv_edit");
        host.tap("tv_num");
        // Deleting all after confirming empties the table, the tab and the files.
        host.tap("tv_delete");
        host.tap("btn_confrim");
        assertEquals("暂无歌曲", host.text("empty"));
        assertEquals(0, MusicDbManager.getInstance().getDownloadMusicInfoDao().count());
        assertFalse(new File(second.getBitrate()).exists());
    }

    @Test
    public void logoutStopsTheMusic() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        host.pick("rv_song_list", 0);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // Two backs leave the song list and the music page before settings are opened.
        host.back();
        host.back();
        host.tap("iv_setting");
        host.waitSeconds(1);
        host.tap("btn_logout");
        host.tap("btn_confrim");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertFalse(MusicPlayer.getInstance().isPlaying());
    }

    @Test
    public void expiredOrReplacedSessionStopsTheMusic() {
        // Runs once for each way a session ends, each time on a fresh host: 601 expires the
        // session and 602 logs the user in elsewhere. The code also names the failing case in the
        // assertion.
        for (String code : new String[]{"601", "602"}) {
            AppHost host = MusicSteps.openMusic();
            host.pick("rv_category", 0);
            host.pick("rv_song_list", 0);
            assertTrue(MusicPlayer.getInstance().isPlaying());
            if (code.equals("601")) {
                host.expireSession();
            } else {
                host.logInElsewhere();
            }
            // The load makes a server request that meets the ended session, and playback must have
            // stopped by then.
            host.loadMore("rv_song_list");
            assertFalse(code, MusicPlayer.getInstance().isPlaying());
        }
    }

    /** Plays Open Window from the Pop list and opens the play screen. */
    private static AppHost playOpenWindow() {
        AppHost host = MusicSteps.openMusic();
        host.pick("rv_category", 0);
        host.pick("rv_song_list", 1);
        host.tap("fl_play_panel");
        assertEquals(PlayActivity.class, host.activity().getClass());
        assertEquals("Open Window", host.text("tv_song_name"));
        // A selected play button shows that the play screen opened with the song playing.
        assertTrue(host.view("iv_play").isSelected());
        return host;
    }

    private static File cover(String artist, String title) {
        // Path of a song's saved cover, named from its artist and title under the album path.
        return new File(FileUtils.getAlbumPath(), FileUtils.getDisplayName(artist, title));
    }

    private static File lyric(String artist, String title) {
        // Path of a song's lyric file in the lyric directory.
        return new File(FileUtils.getLyricDir(), FileUtils.getLyricFileName(artist, title));
    }

    private static MotionEvent touch(int action, float x, float y) {
        // The down time and event time are both now, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
