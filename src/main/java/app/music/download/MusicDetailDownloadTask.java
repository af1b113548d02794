/*
 * Turns a MusicDetail into a DownloadRecord and delivers it through DownloadTask's start,
 * onPrepare, fillRecord, notifyResult sequence. Along the way it writes the lyric text to the
 * lyric directory and starts an album image download when those files are missing. The record is
 * built synchronously and handed over before any image download reports back.
 */
package app.music.download;

import android.app.Activity;
import android.text.TextUtils;

import com.welravia.common.model.MusicDetail;
import com.welravia.sem4.phone.util.FileUtils;

import app.music.http.DownloadCallback;
import app.music.http.FileDownloader;
import app.music.storage.DownloadRecord;

import java.io.File;

public abstract class MusicDetailDownloadTask extends DownloadTask {

    private MusicDetail detail;

    public MusicDetailDownloadTask(Activity activity, MusicDetail detail) {
        super(activity);
        this.detail = detail;
    }

    /**
     * The record is delivered once, at the end of fillRecord, not from these callbacks. Success
     * and error are not handled.
     */
    private void downloadFile(String file, String fileName) {
        FileDownloader.download(file, FileUtils.getAlbumPath(), fileName, new DownloadCallback<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File result) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected void fillRecord() {
        String artistName = detail.getArtistName();
        String songName = detail.getSongName();
        String songId = detail.getSongId();
        String albumId = detail.getAlbumId();
        String albumName = detail.getAlbumName();
        String flag = detail.getFlag();
        // A new record with status 1 is created on every fillRecord call, and fields whose source
        // value is empty keep their defaults.
        record = new DownloadRecord();
        record.setStatus(1);
        if (!TextUtils.isEmpty(songId)) {
            // Long.parseLong throws NumberFormatException on non-numeric text such as "12a", and
            // nothing here catches it, so notifyResult is never reached; the same holds for
            // albumId and getPlaySeconds below.
            record.setDownloadId(Long.parseLong(songId));
        }
        if (!TextUtils.isEmpty(albumId)) {
            record.setFileSize(Long.parseLong(albumId));
        }
        if (!TextUtils.isEmpty(songName)) {
            record.setTitle(songName);
        }
        if (!TextUtils.isEmpty(artistName)) {
            record.setArtist(artistName);
        }
        if (!TextUtils.isEmpty(albumName)) {
            record.setAlbum(albumName);
        }
        if (!TextUtils.isEmpty(flag)) {
            record.setFormat(flag);
        }
        String displayLyricName = FileUtils.getLyricFileName(artistName, songName);
        File lyricFile = new File(FileUtils.getLyricDir() + displayLyricName);
        String lyricUrl = detail.getLyricText();
        // An existing lyric file is never overwritten; it is written only when absent and the text
        // is non-empty.
        if (!lyricFile.exists() && !TextUtils.isEmpty(lyricUrl)) {
            FileUtils.writeFile(FileUtils.getLyricDir() + displayLyricName, lyricUrl);
        }
        String displayName = FileUtils.getDisplayName(artistName, songName);
        File albumFile = new File(FileUtils.getAlbumPath(), displayName);
        String url = detail.getAlbumLogo();
        // getLogo is used only when getAlbumLogo is empty, and the literal text "null" is rejected
        // below, so no download starts for it.
        if (TextUtils.isEmpty(url)) {
            url = detail.getLogo();
        }
        if (!albumFile.exists() && !TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
            downloadFile(url, displayName);
        }
        // The path is recorded whether or not the image exists or a download was started.
        record.setLocalPath(albumFile.getPath());

        String downloadUrl = detail.getListenFile();
        if (!TextUtils.isEmpty(downloadUrl)) {
            record.setUrl(downloadUrl);
        }
        String musicId = detail.getPlaySeconds();
        if (!TextUtils.isEmpty(musicId)) {
            record.setMusicId(Long.parseLong(musicId));
        }
        notifyResult();

    }
}
