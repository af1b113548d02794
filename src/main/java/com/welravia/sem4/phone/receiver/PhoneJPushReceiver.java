/*
 * Receives JPush broadcast intents, logs them, and acts on two actions. When a notification
 * arrives whose alert contains the remote-control exit text, it shows a toast and posts a sticky
 * EventBus event. When the user opens a notification, it starts MessageDetailActivity and posts a
 * local notification that reopens that screen. onReceive dispatches on the intent action after
 * dumping all extras through extrasToString; every other action only builds one log line. The two
 * handlers catch JSON parsing failures themselves.
 */
package com.welravia.sem4.phone.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.message.bean.TextBean;
import com.welravia.sem4.phone.message.page.MessageDetailActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  jpush 接收器
 */

public class PhoneJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the intent has no extras, nothing at all is logged or handled.
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            LogWriter.warn("PhoneJPushReceiver", "[PhoneJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
            // regId is reused as the final log message for every branch that reaches the last log
            // call; only the registration branch actually puts the ID in it.
            String regId;
            StringBuilder sb;
            // The constant goes on the left of equals, so a null action never throws and falls to
            // the last branch, which logs "Unhandled intent - null".
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                regId = "[PhoneJPushReceiver] 接收Registration Id : " + regId;
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                sb = new StringBuilder();
                sb.append("[PhoneJPushReceiver] 接收到推送下来的自定义消息: ");
                sb.append(bundle.getString("cn.jpush.android.MESSAGE"));
                regId = sb.toString();
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogWriter.warn("PhoneJPushReceiver", "[PhoneJPushReceiver] 接收到推送下来的通知的ID: "
                        + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                // The received and opened branches return early and skip the shared log line at
                // the end.
                handleNotificationReceived(context, bundle);
                return;
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogWriter.warn("PhoneJPushReceiver", "[PhoneJPushReceiver] 用户点击打开了通知");
                showNotification(context, bundle);
                return;
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                sb = new StringBuilder();
                sb.append("[PhoneJPushReceiver] 用户收到到RICH PUSH CALLBACK: ");
                sb.append(bundle.getString("cn.jpush.android.EXTRA"));
                regId = sb.toString();
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // This is false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                regId = "[PhoneJPushReceiver]" + intent.getAction() + " connected state change to " + connected;
            } else {
                sb = new StringBuilder();
                sb.append("[PhoneJPushReceiver] Unhandled intent - ");
                sb.append(intent.getAction());
                regId = sb.toString();
            }
            LogWriter.warn("PhoneJPushReceiver", regId);
        }
    }

    // 拼接所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        // Each extra becomes its own line. Known non-string keys are read with their typed
        // getters, because Bundle.getString returns null for a value of another type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA is not listed at all; only a warning is logged.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogWriter.warn("PhoneJPushReceiver", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON entry becomes a separate line labelled with the outer key. For
                        // example, EXTRA {"id":"7"} yields "key:cn.jpush.android.EXTRA, value: [id
                        // - 7]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey)+"]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON fails in the constructor, so nothing is appended for EXTRA
                    // and the loop goes on with the next key.
                    LogWriter.warn("PhoneJPushReceiver", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 打开消息详情,并在通知栏显示消息,点击消息打开消息详情
     */
    private void showNotification(Context context, Bundle data) {
        try {
            String message = data.getString("cn.jpush.android.ALERT");
            String title = data.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String msgId = data.getString("cn.jpush.android.MSG_ID");
            // id存在一个json里
            String extras = data.getString("cn.jpush.android.EXTRA");
            // A null or malformed EXTRA throws here and is caught at the end of the method, so
            // neither the activity nor the notification is started.
            JSONObject json = new JSONObject(extras);
            String id = json.optString("id");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent msgDetailIntent = new Intent(context, MessageDetailActivity.class);
            msgDetailIntent.putExtra("msg_id", id);
            // The new-task flag is required because a receiver's Context is not an Activity.
            msgDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail screen opens before the notification is built, so it opens even when
            // msgId is null or turns out to be non-numeric.
            context.startActivity(msgDetailIntent);
            if (null != msgId) {
                // The parsed msgId is both the PendingIntent request code and the notification ID.
                // For example, msgId "1024" gives request code 1024 and notify ID 1024, so the
                // same message replaces its own entry while other messages keep theirs. A
                // non-numeric msgId throws NumberFormatException, which is caught below.
                PendingIntent intent = PendingIntent.getActivity(context, Integer.valueOf(msgId), msgDetailIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (manager != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        android.app.Notification notification = new NotificationCompat.Builder(context, "message_channel_id").setAutoCancel(true).setContentText(message).setContentTitle(title)
                                .setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL).setContentIntent(intent).build();
                        manager.notify(Integer.valueOf(msgId), notification);
                    } else {
                        Notification notification = null;
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true).setContentText(message).setContentTitle(title)
                                .setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL).setContentIntent(intent);
                        if (builder != null) {
                            notification = builder.build();
                        }
                        if (null != notification) {
                            // The auto-cancel flag is added to the built notification on top of
                            // setAutoCancel, so both paths close the notification when it is
                            // tapped.
                            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                            manager.notify(Integer.valueOf(msgId), notification);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收到通知处理
     */
    private void handleNotificationReceived(Context context, Bundle bundle) {
        try {
            // The "{}" default makes a missing EXTRA parse as an empty object, so type becomes
            // empty instead of throwing.
            JSONObject ex = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
            LogWriter.debug("PhoneJPushReceiver", "收到推送消息:" + JsonUtil.toJson(ex));
            String type = ex.optString("message_type");
            String alert = bundle.getString("cn.jpush.android.ALERT");
            // Only alerts containing this remote-control exit phrase are acted on; every other
            // received notification is only logged. Posting sticky also delivers the TextBean to
            // subscribers that register later.
            if (!TextUtils.isEmpty(alert) && alert.contains("退出远程控制状态。退出原因:")) {
                ToastUtils.showLongToast(context, alert);
                TextBean textBean = new TextBean(type);
                EventBus.getDefault().postSticky(textBean);
            }
        } catch (JSONException e) {
            // Malformed EXTRA JSON is reported to the user as a toast that shows the parser's
            // message.
            ToastUtils.showToast(context, "推送错误：" + e.getMessage());
        }
    }
}
