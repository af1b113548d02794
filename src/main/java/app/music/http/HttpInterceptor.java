package app.music.http;

import com.welravia.common.util.LogWriter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each file download: the URL asked for, the answer's code and how long it took.
 */
public class HttpInterceptor implements Interceptor {
    private static final String TAG = "FileDownloader";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogWriter.debug(TAG, "GET " + request.url());
        Response response = chain.proceed(request);
        LogWriter.debug(TAG, response.code() + " " + request.url() + " in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
