/*
 * Stand-in for the JPush Android SDK, which no registry serves. It keeps what the app sets (the
 * alias that pushes are addressed to, and whether push is stopped); only the members that the app
 * calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;

    /**
     * Addresses later pushes to this alias; the sequence number only tags the call.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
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
}
