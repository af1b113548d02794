/*
 * Runs as a started service that turns a "response_error" start intent into a sticky
 * ServiceMessage on the default EventBus, so a subscriber that registers later still receives it.
 * On Android O and above, onCreate creates a high-importance notification channel and moves the
 * service to the foreground with an empty notification before any command is handled. Binding
 * returns a LocalBinder that declares no members.
 */
package com.welravia.sem4.phone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class ResponseErrorService extends Service {

    public ResponseErrorService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new LocalBinder is returned for each bind, and it declares no methods, so a bound
        // client can reach nothing in the service through it.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channnelId = "response_error";
            String channnelName = "ResponseErrorService";
            NotificationChannel notificationChannel = new NotificationChannel(channnelId, channnelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification mBuilder = new Notification.Builder(this.getApplicationContext(), channnelId).build();
            // Notification id 1 is also used by TokenErrorService and TokenTimeOutService; below
            // Android O the service is never made foreground.
            startForeground(1, mBuilder);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "response_error":
                    EventBus.getDefault().postSticky(new ServiceMessage("response_error"));
                    break;
            }
        }
        // A null intent, a missing action or any other action does nothing; START_NOT_STICKY tells
        // the system not to recreate the service with a null intent after killing it.
        return START_NOT_STICKY;
    }
}
