package com.dratetia.clshare.utils;

import android.os.Environment;

/**
 * Where the share SDK keeps its files (under "dratetia/clshare/" of this root).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
