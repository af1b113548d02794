/*
 * Turns a MusicInfo into a DownloadRecord through DownloadTask's start, onPrepare, fillRecord,
 * notifyResult sequence. It writes getYear's text as the lyric file and starts an album image
 * download when those files are missing. It then hands the record over without waiting for the
 * image.
 */
package app.music.download;

import android.app.Activity;
import android.text.TextUtils;

import com.welravia.sem4.phone.util.FileUtils;

import app.music.http.DownloadCallback;
import app.music.http.FileDownloader;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicInfo;

import java.io.File;

public abstract class RemoteDownloadTask extends DownloadTask {

    private MusicInfo info;

    public RemoteDownloadTask(Activity activity, MusicInfo info) {
        super(activity);
        this.info = info;
    }

    /**
     * The result is delivered once, at the end of fillRecord, not from these callbacks. Success
     * and error are ignored.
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
        String mediaUrl = info.getMediaUrl();
        String status = info.getStatus();
        String fileSize = info.getLyric();
        String lyricText = info.getArtist();
        String listenFile = info.getName();
        String playSeconds = info.getTrackNumber();
        // A new record with status 1 is built on each call, and empty source values leave the
        // matching fields at their defaults.
        record = new DownloadRecord();
        record.setStatus(1);
        if (!TextUtils.isEmpty(fileSize)) {
            // getLyric and getArtist are parsed as longs here; non-numeric text throws
            // NumberFormatException out of fillRecord before notifyResult runs.
            record.setDownloadId(Long.parseLong(fileSize));
        }
        if (!TextUtils.isEmpty(lyricText)) {
            record.setFileSize(Long.parseLong(lyricText));
        }
        if (!TextUtils.isEmpty(status)) {
            record.setTitle(status);
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            record.setArtist(mediaUrl);
        }
        if (!TextUtils.isEmpty(listenFile)) {
            record.setAlbum(listenFile);
        }
        if (!TextUtils.isEmpty(playSeconds)) {
            record.setFormat(playSeconds);
        }
        String displayLyricName = FileUtils.getLyricFileName(mediaUrl, status);
        File lyricFile = new File(FileUtils.getLyricDir() + displayLyricName);
        String content = info.getYear();
        if (!lyricFile.exists() && !TextUtils.isEmpty(content)) {
            FileUtils.writeFile(FileUtils.getLyricDir() + displayLyricName, content);
        }
        String displayName = FileUtils.getDisplayName(mediaUrl, status);
        File albumFile = new File(FileUtils.getAlbumPath(), displayName);
        String url = info.getAlbum();
        // getGenre is used only when getAlbum is empty; unlike the MusicDetail task, the text
        // "null" is not filtered out.
        if (TextUtils.isEmpty(url)) {
            url = info.getGenre();
        }
        if (!albumFile.exists() && !TextUtils.isEmpty(url)) {
            downloadFile(url, displayName);
        }
        // Set even when no image exists or none could be fetched.
        record.setLocalPath(albumFile.getPath());

        String downloadUrl = info.getBitrate();
        if (!TextUtils.isEmpty(downloadUrl)) {
            record.setUrl(downloadUrl);
        }
        String musicId = info.getFormat();
        // "0" is skipped, so a format of "0" leaves musicId unset while "42" stores 42; other
        // non-numeric text throws.
        if (!TextUtils.isEmpty(musicId) && !TextUtils.equals(musicId, "0")) {
            record.setMusicId(Long.parseLong(musicId));
        }
        notifyResult();

    }

}
