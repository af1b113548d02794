package com.welravia.common.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

import sem.storage.ActionCallback;

public abstract class ContentUriObserver<T> {
    private Context context;
    private UriChangeObserver observer;
    private ActionCallback callback;

    public ContentUriObserver(Context context) {
        this.context = context;
    }

    public abstract T parseValue(String value);

    /**
     * Calling again drops the earlier observer first, so only one authority is watched at a time.
     * Descendants are included, so paths such as /add/42 reach it. The Handler binds to the
     * calling thread's looper, and onChange runs there.
     */
    public void register(String authority, ActionCallback<T> callback) {
        ContentResolver resolver = context.getContentResolver();
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = new UriChangeObserver(new Handler());
        resolver.registerContentObserver(Uri.parse("content://" + authority), true, observer);
        this.callback = callback;
    }

    private class UriChangeObserver extends ContentObserver {
        public UriChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            List<String> segs = uri.getPathSegments();

            String action = null;
            if (segs.size() > 0)
                action = segs.get(0);

            // Missing segments give a null action, which matches no branch, or a null parameter
            // passed to the callback.
            T parameter = null;
            if (segs.size() > 1) {
                String value = segs.get(1);
                parameter = parseValue(value);
            }

            if(callback !=null){
                if ("add".equals(action)) {
                    callback.onSuccess(parameter);
                } else if ("update".equals(action)) {
                    callback.onProgress(parameter);
                } else if ("remove".equals(action)) {
                    callback.onError(parameter);
                } else if ("clear".equals(action)) {
                    callback.onStart();
                }
            }
        }
    }
}
