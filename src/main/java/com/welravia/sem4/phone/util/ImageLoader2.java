/*
 * All state is static and shared by every caller: a memory cache, a pool of three worker threads
 * and a handler on the main thread. A URL load shows the placeholder, resolves the address and
 * tags the view with it, and uses a memory hit at once. Otherwise a worker reads the picture from
 * a disk file named after the address, downloading it first if that file is missing, and crops it
 * to a circle when asked. The result goes back to the main thread, into the memory cache, and into
 * the view only if the view's tag still holds that address. Uri and resource loads clear the tag,
 * so a download still running never replaces their picture.
 */
package com.welravia.sem4.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.util.BitmapLoader;
import com.welravia.common.util.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews: from the server (a URL, or a path relative to the server's
 * address), from a content Uri, or from resources. Downloads are kept in memory and in the cache
 * folder "images".
 */
public class ImageLoader2 {
    /**
     * LruCache counts entries unless sizeOf is overridden, so this holds 32 bitmaps whatever their
     * size.
     */
    private static final LruCache<String, Bitmap> memory = new LruCache<>(32);
    /**
     * At most three downloads run at once; further loads wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Results are posted here because ImageView and the cache's get and put calls happen on the
     * main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void loadUrlImage(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view, false);
    }

    /**
     * The picture cut to a circle, as avatars show.
     */
    public static void loadCircleUrl(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view, true);
    }

    public static void loadCircleUri(Context context, Uri uri, int placeholder, ImageView view) {
        // Clearing the tag makes an earlier URL load for this view skip it when it finishes.
        view.setTag(null);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Decodes on the calling thread, without the memory or disk cache.
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getContentResolver(), uri);
        if (bitmap != null) {
            view.setImageBitmap(BitmapUtils.circleCrop(bitmap));
        }
    }

    public static void loadResImage(Context context, int resId, ImageView view) {
        view.setTag(null);
        view.setImageResource(resId);
    }

    /**
     * A resource picture; an animated one plays once when loops is 1 and repeats otherwise.
     */
    public static void loadResImageSized(Context context, int resId, ImageView view, int loops) {
        view.setTag(null);
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        // Only an AnimationDrawable takes loops into account; other Animatable pictures just
        // start.
        if (drawable instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) drawable).setOneShot(loops == 1);
        }
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public static void clearMemoryCache(Context context) {
        // Only the memory cache is emptied; downloaded files stay in the cache folder.
        memory.evictAll();
    }

    /**
     * Gets the cache folder ready for the next downloads.
     */
    public static void preload(Context context) {
        cacheDir(context).mkdirs();
    }

    private static void load(Context context, String url, int placeholder, ImageView view, boolean circle) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the tag keeps an earlier download still running from replacing the
            // placeholder.
            view.setTag(null);
            return;
        }
        final String address = resolve(url);
        // The prefix keeps plain and circle versions apart in memory, while both share one disk
        // file for the address.
        final String key = (circle ? "circle:" : "") + address;
        // Set before any background work, so loads already running for this view compare against
        // the newest address.
        view.setTag(address);
        Bitmap cached = memory.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Named by the address's hashCode in hex; for example, a hash of -1 gives the file
        // "ffffffff".
        final File cacheFile = new File(cacheDir(context), Integer.toHexString(address.hashCode()));
        executor.execute(() -> {
            Bitmap bitmap = fetch(address, cacheFile);
            if (bitmap != null && circle) {
                // The crop runs on the worker thread, not the main one.
                bitmap = BitmapUtils.circleCrop(bitmap);
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                // A failed fetch keeps the placeholder and caches nothing, so the next load for
                // the address tries again.
                if (result != null) {
                    memory.put(key, result);
                    // A view that was given another address meanwhile keeps that one.
                    if (address.equals(view.getTag())) {
                        view.setImageBitmap(result);
                    }
                }
            });
        });
    }

    /**
     * A relative path is taken from the server's root, the part of HttpConfig.url before its path.
     */
    static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Absolute http and https addresses pass through unchanged.
            return url;
        }
        Uri base = Uri.parse(HttpConfig.url);
        // Keeps only the scheme and authority of HttpConfig.url and drops its path; a leading
        // slash is removed, so "img/a.png" and "/img/a.png" resolve to the same address.
        return base.getScheme() + "://" + base.getEncodedAuthority() + "/" + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static Bitmap fetch(String address, File cacheFile) {
        try {
            // A file already on disk is decoded without asking the server again; only a missing
            // file is downloaded.
            if (!cacheFile.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(HttpConfig.timeoutMillis);
                connection.setReadTimeout(HttpConfig.timeoutMillis);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // The whole reply is buffered before the file is opened, so a failed read
                    // leaves no file behind; mkdirs also recreates the folder after the cache was
                    // cleared.
                    cacheFile.getParentFile().mkdirs();
                    try (FileOutputStream file = new FileOutputStream(cacheFile)) {
                        file.write(out.toByteArray());
                    }
                } finally {
                    connection.disconnect();
                }
            }
            // Gives null when the file's bytes are not a picture.
            return BitmapFactory.decodeFile(cacheFile.getPath());
        } catch (Exception e) {
            LogWriter.warn("ImageLoader2", "load " + address, e);
            return null;
        }
    }

    private static File cacheDir(Context context) {
        // This lies inside getCacheDir, so CacheUtils.clearCache deletes these downloads too.
        return new File(context.getCacheDir(), "images");
    }
}
