/*
 * Picks app directories on external storage when it is mounted and the platform returns one, and
 * otherwise falls back to the internal cache directory.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtils {

    public static File getDiskCacheDir(Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    private static File getExternalPicturesDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static File getPicturesDir(Context context) {
        File picturesDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            picturesDir = getExternalPicturesDir(context);
        }
        if (picturesDir == null) {
            // The fallback is the internal cache directory, not a pictures folder, so files put
            // here may be cleared along with the cache.
            picturesDir = context.getCacheDir();
        }
        return picturesDir;
    }

}
