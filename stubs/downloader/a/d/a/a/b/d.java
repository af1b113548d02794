/*
 * Stand-in for a built request of the obfuscated HTTP helper library (a.d.a.a, see a.d.a.a.a_2).
 * Own code over OkHttp.
 */
package a.d.a.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class d {
    private final String url;

    d(String url) {
        this.url = url;
    }

    /**
     * Runs the GET in the background and hands the body to the callback, which saves it; the
     * callback hears the outcome on the main thread.
     */
    public void b(final a.d.a.a.c.b callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (final IllegalArgumentException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(null, e, 0);
                    callback.a(0);
                }
            });
            return;
        }
        a.d.a.a.a_2.b().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(call, e, 0);
                        callback.a(0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    final File file = callback.b(response, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(file, 0);
                            callback.a(0);
                        }
                    });
                } catch (final IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
