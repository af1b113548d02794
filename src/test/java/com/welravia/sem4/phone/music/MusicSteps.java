package com.welravia.sem4.phone.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welravia.sem4.phone.music.service.MusicPlayer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.host.AppHost;
import stub.server.MusicOps;

/**
 * The walk the music tests share: log in, open music from the home menu; and taps inside one row
 * of a list.
 */
final class MusicSteps {
    /** Each song of the catalogue plays for three minutes. */
    static final int SONG_MS = 180000;

    private MusicSteps() {
    }

    /**
     * Starts the app, logs zhangwei in and opens music from the home screen's menu. The player and
     * the music events that an earlier test left in this JVM are cleared first; so are the toasts
     * until then.
     */
    static AppHost openMusic() {
        AppHost host = AppHost.start();
        EventBus.getDefault().removeAllStickyEvents();
        MusicPlayer.getInstance().clearPlayList();
        for (int id = 1001; id <= 1030; id++) {
            playable(MusicOps.audioUrl(String.valueOf(id)));
        }
        host.logIn("zhangwei", "Zw123456");
        host.tap("iv_left");
        host.waitSeconds(1);
        host.pick("rv_menu_list", 4);
        host.waitSeconds(1);
        host.toasts();
        return host;
    }

    /** Lets the phone's media player play this address or file. */
    static void playable(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
    }

    /** Clicks a view inside data row N of a list, then lets the app settle. */
    static void tapInRow(AppHost host, String list, int row, String child) {
        View item = row(host, list, row);
        item.findViewById(id(child)).performClick();
        host.settle();
    }

    /** The view of data row N of a shown list (after an XRecyclerView's header row). */
    static View row(AppHost host, String list, int row) {
        RecyclerView rows = (RecyclerView) host.view(list);
        return rows.findViewHolderForAdapterPosition(row + (rows instanceof XRecyclerView ? 1 : 0)).itemView;
    }

    /** The number of data rows of a shown list. */
    static int rows(AppHost host, String list) {
        RecyclerView rows = (RecyclerView) host.view(list);
        return rows.getAdapter().getItemCount() - (rows instanceof XRecyclerView ? 2 : 0);
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.welravia.sem4.phone");
    }
}
