package com.welravia.common.util;

import java.io.File;

/**
 * File helpers of the common layer.
 */
public class FileUtils {

    /**
     * Creates the folder and its parents when missing.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
