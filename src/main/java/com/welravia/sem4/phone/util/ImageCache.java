/*
 * Loads cover bitmaps for DownloadRecord entries and keeps them in memory, with a separate
 * LruCache for each ImageStyle. init must run before any getter, because it stores the application
 * context, builds the three caches and sets roundSize. getThumbnail and getRoundCover go through
 * loadBitmap, which keys the record with getCacheKey and returns the cached bitmap if there is
 * one. Otherwise decodeWithStyle reads the image, from a content Uri when status is 0 and from the
 * local path otherwise. If the record has no usable key or decoding yields null, a style-specific
 * placeholder is stored and returned under the shared key "null".
 */
package com.welravia.sem4.phone.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import app.music.storage.DownloadRecord;

import com.welravia.sem4.phone.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存
 * 负责对图片的缓存
 * 对若例不同的需要可使用不同的缓存类型
 */
public class ImageCache {
    /**
     * Application context saved by init, so the cache does not hold on to an activity.
     */
    private Context context;
    /**
     * Stays null until init runs, so the getters fail if called earlier.
     */
    private Map<ImageStyle, LruCache<String, Bitmap>> cacheByStyle;
    private static ImageCache instance = null;
    /**
     * Side length in pixels of round covers, half the screen width.
     */
    private int roundSize;

    private ImageCache() {

    }


    /**
     * 根据文件大小加载album封面
     * @param fileSize
     * @return
     */
    private Bitmap loadUriBitmap(long fileSize) {
        // Album art is looked up by file size through MusicUtils.getAlbumArtUri; if nothing can be
        // opened, FileNotFoundException makes this return null.
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MusicUtils.getAlbumArtUri(fileSize);
        InputStream inputStream;
        try {
            inputStream = contentResolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha, which halves the memory
        // of each cover.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            // Closing in finally releases the stream even when decoding throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    private Bitmap loadBitmap(DownloadRecord file, ImageStyle style) {
        String key = getCacheKey(file);
        LruCache<String, Bitmap> memCache = cacheByStyle.get(style);
        // Records without a usable key share one placeholder bitmap, cached under the literal key
        // "null".
        if (TextUtils.isEmpty(key)) {
            key = "null";
            Bitmap value = memCache.get(key);
            if (value != null) {
                return value;
            } else {
                value = createPlaceholder(style);
                memCache.put(key, value);
                return value;
            }
        } else {
            Bitmap value = memCache.get(key);
            if (value != null) {
                return value;
            } else {
                value = decodeWithStyle(file, style);
                if (value != null) {
                    memCache.put(key, value);
                    return value;
                } else {
                    // Recursing with null gives an empty key, so this always ends in the
                    // placeholder branch after one extra call.
                    return loadBitmap(null, style);
                }
            }
        }
    }

    private Bitmap createPlaceholder(ImageStyle style) {
        switch (style) {
            case ROUND:
                // The round placeholder is scaled to roundSize but, unlike decoded covers, is not
                // circle-cropped.
                Bitmap round = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
                return BitmapUtils.scaleBitmap(round, roundSize, roundSize);
            case BLUR:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.play_page_default_bg);
            case THUMB:
            default:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
        }
    }

    private Bitmap decodeFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public synchronized static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }


    private Bitmap decodeWithStyle(DownloadRecord file, ImageStyle style) {
        Bitmap bitmap ;
        // Status 0 reads album art through the content resolver, and any other status reads the
        // file at getLocalPath; either read can give null.
        if (file.getStatus() == 0) {
            bitmap = loadUriBitmap(file.getFileSize());
        }else {
            bitmap = decodeFile(file.getLocalPath());
        }
        switch (style) {
            case ROUND:
                bitmap = BitmapUtils.scaleBitmap(bitmap, roundSize, roundSize);
                bitmap = BitmapUtils.circleCrop(bitmap);
                return bitmap;
            case BLUR:
                return BitmapUtils.blurBitmap(bitmap);
            case THUMB:
            default:
                return bitmap;
        }
    }

    private String getCacheKey(DownloadRecord file) {
        if (file == null) {
            return null;
        }
        // Examples: status 0 with size 123456 gives the key "123456", and status 1 gives the path
        // itself; any other combination gives null and leads to the placeholder.
        if (file.getStatus() == 0 && file.getFileSize() > 0) {
            return String.valueOf(file.getFileSize());
        } else if (file.getStatus() == 1 && !TextUtils.isEmpty(file.getLocalPath())) {
            return file.getLocalPath();
        }
        return null;
    }

    public Bitmap getThumbnail(DownloadRecord file) {
        return loadBitmap(file, ImageStyle.THUMB);
    }

    public Bitmap getRoundCover(DownloadRecord file) {
        return loadBitmap(file, ImageStyle.ROUND);
    }

    private enum ImageStyle {
        THUMB, ROUND, BLUR
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Both values are in kilobytes; for example, a 256 MB heap gives 262144 KB, so the
        // thumbnail cache may hold 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int memCache = maxMemory / 8;
        LruCache<String, Bitmap> thumbMemCache = new LruCache<String, Bitmap>(memCache) {
            /**
             * Measure item size in kilobytes rather than units which is more practical for a bitmap
             * cache
             */
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                final int bitmapSize;
                // sizeOf returns kilobytes to match the kilobyte maxSize; from KitKat on,
                // getAllocationByteCount also counts a reused buffer that is larger than the
                // bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    bitmapSize = bitmap.getAllocationByteCount() / 1024;
                } else {
                    bitmapSize = bitmap.getByteCount() / 1024;
                }
                return bitmapSize;
            }
        };
        // These two caches keep the default size of 1 per entry, so each holds up to 10 bitmaps
        // whatever their pixel size.
        LruCache<String, Bitmap> roundMemCache = new LruCache<>(10);
        LruCache<String, Bitmap> blurMemCache = new LruCache<>(10);
        cacheByStyle = new HashMap<>(3);
        cacheByStyle.put(ImageStyle.THUMB, thumbMemCache);
        cacheByStyle.put(ImageStyle.ROUND, roundMemCache);
        cacheByStyle.put(ImageStyle.BLUR, blurMemCache);
        // For example, a 1080-pixel-wide screen gives round covers of 540 by 540.
        roundSize = ScreenUtils.getInstance(context).getScreenWidth() / 2;
    }
}
