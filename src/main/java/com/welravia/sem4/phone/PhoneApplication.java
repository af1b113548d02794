package com.welravia.sem4.phone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.music.storage.MusicDbManager;
import app.music.storage.SearchHistoryStore;

import com.welravia.common.base.ApplicationBase;
import com.welravia.sem4.phone.util.ImageCache;

import org.xutils.x;

/**
 * The phone app's Application: the common base, then what the app's parts need before any page
 * opens — the xUtils library, the music stores and cover cache, and the channel that message
 * notifications are posted on.
 */
public class PhoneApplication extends ApplicationBase {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        MusicDbManager.getInstance().init(this);
        SearchHistoryStore.init(this);
        ImageCache.getInstance().init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("message_channel_id",
                    getString(R.string.message_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
