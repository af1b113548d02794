package com.welravia.sem4.phone.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service of the music player. Pages bind it (BaseActivity calls onPlayServiceConnected once it
 * is bound); commands come as intent actions through startCommand.
 */
public class PlayService extends Service {

    /**
     * Stops the music.
     */
    public static final String ACTION_STOP = "me.wcy.music.ACTION_STOP";

    /**
     * Sends an action to the service, starting it when needed.
     */
    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            MusicPlayer.getInstance().stop();
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
