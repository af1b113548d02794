/*
 * Stand-in for the JPush Android SDK, which no registry serves. It keeps what the app sets (the
 * alias that pushes are addressed to, and whether push is stopped) and delivers pushes to the app
 * the way the SDK does: as broadcasts to the app's receiver. Only the members that the app calls,
 * and the delivery that the push service drives. Each thing the app tells it, and each delivery,
 * is printed as one line starting with [push].
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;

    /**
     * Addresses later pushes to this alias; the sequence number only tags the call.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        System.out.println("[push] alias " + newAlias);
    }

    public static void stopPush(Context context) {
        stopped = true;
        System.out.println("[push] stopped");
    }

    public static void resumePush(Context context) {
        stopped = false;
        System.out.println("[push] resumed, alias " + alias);
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * The alias last set, or null.
     */
    public static String getAlias() {
        return alias;
    }

    /**
     * What the push service does when a notification for an alias arrives: nothing while push is
     * stopped or for another alias, else the NOTIFICATION_RECEIVED broadcast with the
     * notification's extras. Returns whether it was delivered.
     */
    public static boolean deliverNotification(Context context, String toAlias, String msgId, String title,
                                              String alert, String extra) {
        if (stopped || toAlias == null || !toAlias.equals(alias)) {
            System.out.println("[push] not delivered to " + toAlias + (stopped ? ": push is stopped" : ": alias is " + alias));
            return false;
        }
        System.out.println("[push] notification " + msgId + " to " + toAlias + ": " + title + " | " + alert + " | " + extra);
        Bundle extras = notification(msgId, title, alert, extra);
        extras.putInt("cn.jpush.android.NOTIFICATION_ID", msgId.hashCode());
        broadcast(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", extras);
        return true;
    }

    /**
     * What the SDK does when the user taps a notification it showed: the NOTIFICATION_OPENED
     * broadcast with the notification's extras.
     */
    public static void openNotification(Context context, String msgId, String title, String alert, String extra) {
        System.out.println("[push] notification " + msgId + " opened");
        broadcast(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", notification(msgId, title, alert, extra));
    }

    private static Bundle notification(String msgId, String title, String alert, String extra) {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.MSG_ID", msgId);
        extras.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        extras.putString("cn.jpush.android.ALERT", alert);
        extras.putString("cn.jpush.android.EXTRA", extra);
        return extras;
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
