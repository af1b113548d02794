/*
 * Part of the stand-in for the phone (see AppHost): the phone's download manager.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

/**
 * Carries out the downloads that the app hands to DownloadManager, in the order they were asked:
 * fetches each address (the server stand-in's files), saves it where the request names, marks the
 * download successful or failed and announces it with ACTION_DOWNLOAD_COMPLETE, as the phone does.
 */
class PhoneDownloads {
    private final Application app;
    private final PrintStream out;
    private long next;

    PhoneDownloads(Application app, PrintStream out) {
        this.app = app;
        this.out = out;
    }

    /** Completes the downloads asked since the last call; returns whether there were any. */
    boolean follow() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean changed = false;
        for (DownloadManager.Request request; (request = manager.getRequest(next)) != null; next++, changed = true) {
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            boolean saved = save(shadow.getUri(), shadow.getDestination());
            shadow.setStatus(saved ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            out.println("(downloads: " + shadow.getUri() + (saved ? " saved as " + shadow.getDestination().getPath() : " failed") + ")");
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, next).setPackage(app.getPackageName()));
        }
        return changed;
    }

    private static boolean save(Uri from, Uri to) {
        if (to == null || !"file".equals(to.getScheme())) {
            return false;
        }
        File file = new File(to.getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(from.toString()).openStream(); OutputStream stream = new FileOutputStream(file)) {
            in.transferTo(stream);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
