package com.welravia.sem4.phone.music.lrcview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.music.storage.DownloadRecord;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.music.service.PlayerCallback;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The play bar at the bottom of the music pages: cover, title, the lyric line being sung (the
 * artist when the song has no lyric file), progress and a play/pause button. It fills the given
 * panel and follows the player once registered as its callback. A tap on the panel itself is left
 * to the page.
 */
public class LyricPanel implements PlayerCallback {

    private final ImageView ivCover;
    private final TextView tvTitle;
    private final TextView tvLyric;
    private final ImageView ivPlay;
    private final ProgressBar pbProgress;
    private List<LrcEntry> lyric = new ArrayList<>();

    public LyricPanel(FrameLayout panel) {
        if (panel.getChildCount() == 0) {
            LayoutInflater.from(panel.getContext()).inflate(R.layout.view_play_panel, panel, true);
        }
        ivCover = (ImageView) panel.findViewById(R.id.iv_play_bar_cover);
        tvTitle = (TextView) panel.findViewById(R.id.tv_play_bar_title);
        tvLyric = (TextView) panel.findViewById(R.id.tv_play_bar_lyric);
        ivPlay = (ImageView) panel.findViewById(R.id.iv_play_bar_play);
        pbProgress = (ProgressBar) panel.findViewById(R.id.pb_play_bar);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().playPause();
            }
        });
        MusicPlayer player = MusicPlayer.getInstance();
        onSongChanged(player.getCurrentRecord());
        ivPlay.setSelected(player.isPlaying() || player.isPreparing());
        pbProgress.setProgress((int) player.getPlayPosition());
    }

    @Override
    public void onPlay() {
        ivPlay.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        ivPlay.setSelected(false);
    }

    @Override
    public void onBufferProgress(int percent) {
        pbProgress.setSecondaryProgress(pbProgress.getMax() * percent / 100);
    }

    @Override
    public void onProgress(int progress) {
        pbProgress.setProgress(progress);
        if (!lyric.isEmpty()) {
            tvLyric.setText(lyric.get(LrcEntry.find(lyric, progress)).text);
        }
    }

    /**
     * Shows the song and reads its lyric file, which the song's download task wrote.
     */
    @Override
    public void onSongChanged(DownloadRecord music) {
        if (music == null) {
            return;
        }
        tvTitle.setText(music.getTitle());
        tvLyric.setText(music.getArtist());
        ivCover.setImageBitmap(ImageCache.getInstance().getThumbnail(music));
        // The seek bar of the play page uses the same scale: musicId holds the length in seconds.
        pbProgress.setMax((int) music.getMusicId() * 1000);
        pbProgress.setProgress(0);
        pbProgress.setSecondaryProgress(0);
        lyric = LrcEntry.parse(FileUtils.readFile(FileUtils.getLyricDir() + FileUtils.getLyricFileName(music.getArtist(), music.getTitle())));
        if (!lyric.isEmpty() && !TextUtils.isEmpty(lyric.get(0).text)) {
            tvLyric.setText(lyric.get(0).text);
        }
    }
}
