/*
 * Downloads a URL into a given directory and file name, reporting through an optional
 * DownloadCallback. An HTTP client is configured once in the static block and passed to a_2.a.
 * Each download call obtains a request from a_2.c, sets the URL on it, and maps the listener's
 * events onto the callback.
 */
package app.music.http;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class FileDownloader {

    static {
        // Connect, read and write timeouts are ten seconds each, and HttpInterceptor is added to
        // the client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new HttpInterceptor())
                .build();
        a.d.a.a.a_2.a(okHttpClient);
    }

    public static void download(String url, String destFileDir, String destFileName, @Nullable final DownloadCallback<File> callback) {
        a.d.a.a.b.c request = a.d.a.a.a_2.c();
        request.a(url);
        ((a.d.a.a.b.a_2) request).a().b(new a.d.a.a.c.b(destFileDir, destFileName) {
            @Override
            public void a(float progress, long total, int id) {


            }

            @Override
            public void a(int id) {
                // The callback may be null, so each event here is forwarded only when it is set.
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void a(File file, int id) {
                if (callback != null) {
                    callback.onSuccess(file);
                }

            }

            @Override
            public void a(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

}
