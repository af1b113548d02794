/*
 * Prepares local files for one MusicInfo and queues its audio download, following
 * MusicDownloader's start, onPrepare, doDownload sequence. doDownload writes the lyric text if no
 * lyric file exists. It fetches an album image if none exists, taking the URL from getAlbum and
 * falling back to getGenre. It enqueues the getBitrate URL when that is present.
 */
package app.music.download;

import android.app.Activity;
import android.text.TextUtils;

import com.welravia.sem4.phone.util.FileUtils;

import app.music.http.FileDownloader;
import app.music.storage.MusicInfo;

import java.io.File;

public abstract class LocalDownloadTask extends MusicDownloader {

    private MusicInfo music;

    public LocalDownloadTask(Activity activity, MusicInfo music) {
        super(activity);
        this.music = music;
    }

    @Override
    protected void doDownload() {
        String artist = music.getMediaUrl();
        String title = music.getStatus();
        String lyricName = FileUtils.getLyricFileName(artist, title);
        File lyricFile = new File(FileUtils.getLyricDir() + lyricName);
        String lyricUrl = music.getYear();
        if (!lyricFile.exists() && !TextUtils.isEmpty(lyricUrl)) {
            FileUtils.writeFile(lyricFile.getPath(), lyricUrl);
        }
        String displayName = FileUtils.getDisplayName(artist, title);
        File file = new File(FileUtils.getAlbumPath(), displayName);
        String logo = music.getAlbum();
        if (TextUtils.isEmpty(logo)) {
            logo = music.getGenre();
        }
        if (!file.exists() && !TextUtils.isEmpty(logo)) {
            FileDownloader.download(logo, FileUtils.getAlbumPath(), displayName, null);

        }
        String bitrate = music.getBitrate();//链接
        if (!TextUtils.isEmpty(bitrate)) {
            enqueueDownload(bitrate, music);
        }
        // Reached whether or not anything was written, fetched or enqueued, so onResult always
        // follows, and the value it gets is null.
        downloadResult();
    }

}
