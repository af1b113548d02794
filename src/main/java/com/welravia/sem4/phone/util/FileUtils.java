package com.welravia.sem4.phone.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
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
        delete(new File(dir));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
