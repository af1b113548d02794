/*
 * Logs the user out when started with the "token_error" action. It wipes the stored login flags
 * and credentials, stops music in MusicPlayer and through PlayService, and posts a sticky
 * "play_pause" MessageEvent. It then finishes every activity AppManager tracks and opens
 * DialogActivity with the token error text. On Android O and above, onCreate must first put the
 * service in the foreground under its own "token_error" channel.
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

public class TokenErrorService extends Service {
    /**
     *
     * <p>显示错误状态提示框</p>
     */
    private void showErrorDialog(){
        // The activity is started from a service, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
        Intent intent=new Intent(TokenErrorService.this, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("msg",getString(R.string.token_error));
        startActivity(intent);
    }

    public TokenErrorService() {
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
        Log.i("TokenErrorService", "onCreate: " + TokenErrorService.class.getSimpleName());
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channnelId = "token_error";
            String channnelName = "TokenErrorService";
            NotificationChannel notificationChannel = new NotificationChannel(channnelId, channnelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification mBuilder = new Notification.Builder(this.getApplicationContext(), channnelId).build();
            // This uses the same notification id 1 as the other two error services; below Android
            // O there is no channel and no foreground state.
            startForeground(1, mBuilder);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "token_error":
                    // is_login and user_remember_pwd are written as false rather than removed,
                    // while account, password, tid and password type are deleted, so the next
                    // login starts with nothing remembered.
                    SpUtils.putBoolean("is_login", false);
                    SpUtils.putBoolean("user_remember_pwd", false);
                    SpUtils.remove("user_account");
                    SpUtils.remove("user_pwd");
                    SpUtils.remove("tid");
                    SpUtils.remove("user_remote_pwd_type");
                    // Music is stopped both directly and through a PlayService command, and a
                    // sticky play_pause event is posted, so subscribers that register later still
                    // see the pause.
                    MusicPlayer.getInstance().stop();
                    //notice PlayService to stop Music
                    PlayService.startCommand(this.getApplicationContext(), "me.wcy.music.ACTION_STOP");
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                    // The dialog is opened only after finishAllActivities has run, so it is
                    // started once the existing screens have been asked to close.
                    AppManager.getInstance().finishAllActivities();
                    showErrorDialog();
                    break;
            }
        }
        // Any action other than "token_error", or a null intent, leaves the stored login
        // untouched.
        return START_NOT_STICKY;
    }
}
