/*
 * Base class for tasks that enqueue a song with the system DownloadManager and record a copy of it
 * in AppManager's task map. start runs onPrepare, then the subclass's doDownload, which calls
 * enqueueDownload as needed and downloadResult to signal completion.
 */
package app.music.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.util.FileUtils;

import app.music.storage.MusicInfo;

public abstract class MusicDownloader implements Callback<Void> {

    private Activity activity;

    /**
     * Void has no instances, so this field can only be null and onResult always receives null.
     */
    protected Void result;

    public MusicDownloader(Activity activity) {
        this.activity = activity;
    }

    private void execute() {
        onPrepare();
        doDownload();
    }

    protected abstract void doDownload();

    /**
     * The file goes to the public directory returned by ensureMusicDir, named by getMp3FileName
     * from getMediaUrl and getStatus, with the status as the notification title.
     */
    protected void enqueueDownload(String downloadUrl, MusicInfo info) {
        try {
            MusicInfo copy;
            String mp3FileName = FileUtils.getMp3FileName(info.getMediaUrl(), info.getStatus());
            Uri resource = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setTitle(info.getStatus());
            request.setDescription(activity.getString(R.string.music_now_download));
            request.setDestinationInExternalPublicDir(FileUtils.ensureMusicDir(), mp3FileName);
            // For a URL with no extension, getFileExtensionFromUrl gives an empty string and
            // getMimeTypeFromExtension returns null, so null is passed here.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            DownloadManager downloadManager = (DownloadManager) AppManager.getInstance().getContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            long enqueue = 0;
            // Without a DownloadManager, nothing is queued, no copy is stored and no message is
            // shown.
            if (downloadManager != null) {
                enqueue = downloadManager.enqueue(request);
                copy = new MusicInfo();
                copy.setCoverUrl(info.getCoverUrl());
                copy.setMediaUrl(info.getMediaUrl());
                copy.setFileSize(info.getFileSize());
                copy.setArtist(info.getArtist());
                copy.setName(info.getName());
                copy.setAlbum(info.getAlbum());
                copy.setLyric(info.getLyric());
                copy.setStatus(info.getStatus());
                copy.setGenre(info.getGenre());
                // In the copy, bitrate holds getMusicDir joined with the same file name instead of
                // the download URL, and trackNumber is set to "0".
                copy.setBitrate(FileUtils.getMusicDir().concat(FileUtils.getMp3FileName(info.getMediaUrl(), info.getStatus())));
                copy.setFormat(info.getFormat());
                copy.setTrackNumber("0");
                // The copy is keyed by the id that enqueue returned.
                AppManager.getInstance().getTasks().put(enqueue, copy);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.music_download_fail));
        }
    }

    public void start() {
        execute();
    }

    protected void downloadResult() {
        onResult(result);
    }

}
