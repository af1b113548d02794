package com.welravia.sem4.phone.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welravia.common.base.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files of the app on the phone: photos taken with the camera, and the music folders.
 */
public class FileUtils {

    /**
     * A new, empty file for a camera photo in the app's pictures folder, named by the time.
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * Folder of the song covers, ending with a separator.
     */
    public static String getAlbumPath() {
        return AppInfo.baseDir + "album" + File.separator;
    }

    /**
     * Folder of the lyric files, ending with a separator.
     */
    public static String getLyricDir() {
        return AppInfo.baseDir + "lyric" + File.separator;
    }

    /**
     * Folder of the downloaded songs, absolute and ending with a separator. It is the phone's
     * public music folder, the one that ensureMusicDir names.
     */
    public static String getMusicDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + File.separator;
    }

    /**
     * Creates the folder of the downloaded songs when missing and returns its type, as
     * DownloadManager.Request.setDestinationInExternalPublicDir takes it (one of the standard
     * public folders, as DownloadManager asks since Android 10).
     */
    public static String ensureMusicDir() {
        new File(getMusicDir()).mkdirs();
        return Environment.DIRECTORY_MUSIC;
    }

    /**
     * "artist - title", the name of a song's cover file; the other song files add an extension.
     * An empty part is left out, and characters that a file name cannot hold become "_".
     */
    public static String getDisplayName(String artist, String title) {
        String name;
        if (TextUtils.isEmpty(artist)) {
            name = title == null ? "" : title;
        } else if (TextUtils.isEmpty(title)) {
            name = artist;
        } else {
            name = artist + " - " + title;
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String getLyricFileName(String artist, String title) {
        return getDisplayName(artist, title) + ".lrc";
    }

    public static String getMp3FileName(String artist, String title) {
        return getDisplayName(artist, title) + ".mp3";
    }

    /**
     * Writes the text (UTF-8) to the file, creating its folder; returns false when it fails.
     */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The text (UTF-8) of the file, or null when it cannot be read.
     */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the file, or the folder with all it holds; returns whether nothing is left.
     */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * The paths of the files in a folder, not its subfolders, in name order; null when it is no
     * folder.
     */
    public List<String> getFilePaths(String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Deletes a folder with everything in it.
     */
    public void deleteDir(String dir) {
        deleteRecursively(new File(dir));
    }
}
