package com.welravia.common.base;

import android.content.Context;
import android.net.Uri;

/**
 *获取通知类,实现添加,删除的便捷
 * */
public class ContentNotifier {
    private Context context;
    private String authority;

    public ContentNotifier(Context context) {
        this.context = context;
    }

    public void notifyAdd(String value) {
        if (authority != null) {
            // The value is appended unescaped, so it should form a single path segment.
            Uri notifyUri = Uri.parse("content://" + authority + "/add/" + value);
            context.getContentResolver().notifyChange(notifyUri, null);
        }
    }

    public void notifyRemove(String value) {
        if (authority != null) {
            Uri notifyUri = Uri.parse("content://" + authority + "/remove/" + value);
            context.getContentResolver().notifyChange(notifyUri, null);
        }
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
