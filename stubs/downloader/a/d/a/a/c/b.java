/*
 * Stand-in for the file-saving callback of the obfuscated HTTP helper library (a.d.a.a, see
 * a.d.a.a.a_2). Own code: it writes a response body to the given folder and name and is told the
 * progress and the outcome on the main thread.
 */
package a.d.a.a.c;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class b {
    private final String destFileDir;
    private final String destFileName;

    public b(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Progress, from 0 to 1, of total bytes.
     */
    public abstract void a(float progress, long total, int id);

    /**
     * The file was saved.
     */
    public abstract void a(File file, int id);

    /**
     * The download failed.
     */
    public abstract void a(Call call, Exception e, int id);

    /**
     * Runs once the download has ended, after the file or the error was reported.
     */
    public void a(int id) {
    }

    /**
     * Writes the body into the file, creating its folder; progress goes to the main thread.
     */
    public File b(Response response, Handler main) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                if (total > 0 && done * 100 / total != lastPercent) {
                    lastPercent = (int) (done * 100 / total);
                    final float progress = done * 1f / total;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            a(progress, total, 0);
                        }
                    });
                }
            }
        }
        return file;
    }
}
