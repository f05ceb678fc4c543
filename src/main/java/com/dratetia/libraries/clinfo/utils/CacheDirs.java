/*
 * Chooses a cache directory. It uses the app folder under external storage when storage is mounted
 * and the folder can be created, and otherwise falls back to Context.getCacheDir().
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class CacheDirs {

    public static File getCacheDirectory(Context context) {
        File appCacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDirectory(context);
        } else {
            appCacheDir = null;
        }
        // This check covers both unmounted external storage and a failed directory creation, so
        // either case lands on the internal cache.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        return appCacheDir;
    }

    /**
     * Constructs {@link File} of application external cache directory. Directory path looks like
     * <b>"/mnt/sdcard/Android/data/[app_package_name]/cache"</b>
     */
    public static File getExternalCacheDirectory(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // The .nomedia marker is created only together with a new directory. If the marker fails,
        // this is logged and the directory is still returned. If mkdirs fails, null is returned so
        // the caller can fall back.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir", "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir", "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }
}
