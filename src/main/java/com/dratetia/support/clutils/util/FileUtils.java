package com.dratetia.support.clutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App folders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's cache folder: on external storage when it is mounted and writable, else the
     * internal one.
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
