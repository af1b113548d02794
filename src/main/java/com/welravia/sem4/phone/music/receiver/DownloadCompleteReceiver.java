package com.welravia.sem4.phone.music.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welravia.sem4.phone.base.AppManager;

import app.music.storage.MusicDbManager;
import app.music.storage.MusicInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes DownloadManager's word that a song's audio has come in: the song that MusicDownloader
 * kept under the download id (AppManager.getTasks) is stored with DownloadMusicInfoDao and the
 * music pages are told with a sticky "download_complete". A failed download is only forgotten.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Object task = AppManager.getInstance().getTasks().remove(id);
        if (!(task instanceof MusicInfo)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
        }
        MusicDbManager.getInstance().getDownloadMusicInfoDao().insert((MusicInfo) task);
        EventBus.getDefault().postSticky(new MessageEvent("download_complete"));
    }
}
