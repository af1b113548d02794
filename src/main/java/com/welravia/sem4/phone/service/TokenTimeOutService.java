/*
 * Handles an expired session in the same way TokenErrorService handles a token error, but reacts
 * to the "token_timeout" action, uses its own channel and shows the token_timeout text. The start
 * command clears the saved login state, stops playback in MusicPlayer and PlayService, posts a
 * sticky "play_pause" event, finishes all tracked activities and finally opens DialogActivity. On
 * Android O and above, onCreate first makes the service foreground.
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
import android.util.Log;

import com.welravia.common.util.SpUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.music.service.PlayService;
import com.welravia.sem4.phone.view.DialogActivity;

import org.greenrobot.eventbus.EventBus;

public class TokenTimeOutService extends Service {
    /**
     *
     * <p>显示错误状态提示框</p>
     */
    private void showErrorDialog(){
        // The intent needs FLAG_ACTIVITY_NEW_TASK because it is launched from a service context
        // rather than from an activity.
        Intent intent=new Intent(TokenTimeOutService.this, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("msg",getString(R.string.token_timeout));
        startActivity(intent);
    }

    public TokenTimeOutService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("TokenTimeOutService", "onCreate: " + TokenTimeOutService.class.getSimpleName());
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channnelId = "token_timeout";
            String channnelName = "TokenTimeOutService";
            NotificationChannel notificationChannel = new NotificationChannel(channnelId, channnelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification mBuilder = new Notification.Builder(this.getApplicationContext(), channnelId).build();
            // Notification id 1 is shared with the other error services; below Android O this
            // block is skipped and the service stays in the background.
            startForeground(1, mBuilder);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "token_timeout":
                    // The login and remember-password flags are set to false, and the stored
                    // account, password, tid and password type are removed, so no credentials stay
                    // stored after the timeout.
                    SpUtils.putBoolean("is_login", false);
                    SpUtils.putBoolean("user_remember_pwd", false);
                    SpUtils.remove("user_account");
                    SpUtils.remove("user_pwd");
                    SpUtils.remove("tid");
                    SpUtils.remove("user_remote_pwd_type");
                    MusicPlayer.getInstance().stop();
                    //notice PlayService to stop Music
                    PlayService.startCommand(this.getApplicationContext(), "me.wcy.music.ACTION_STOP");
                    // The event is posted sticky, so a subscriber that registers after this call
                    // still receives the pause.
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                    AppManager.getInstance().finishAllActivities();
                    // Screens are finished before the dialog is opened, so the dialog is started
                    // after the rest have been asked to close.
                    showErrorDialog();
                    break;
            }
        }
        // Only "token_timeout" triggers the logout; every other action and a null intent are
        // ignored.
        return START_NOT_STICKY;
    }
}
