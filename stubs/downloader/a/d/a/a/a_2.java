/*
 * Stand-in for the entry class of the obfuscated HTTP helper library (package a.d.a.a) that
 * app.music.http.FileDownloader calls, which no registry serves. Own code over OkHttp: it keeps one
 * client and starts GET requests.
 */
package a.d.a.a;

import okhttp3.OkHttpClient;

public class a_2 {
    private static OkHttpClient client;

    /**
     * Sets the client that every request uses.
     */
    public static void a(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * A new GET request; give it the URL, build it, then run it with a callback.
     */
    public static a.d.a.a.b.c c() {
        return new a.d.a.a.b.a_2();
    }

    /**
     * The client set with a(OkHttpClient), or a default one.
     */
    public static synchronized OkHttpClient b() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
