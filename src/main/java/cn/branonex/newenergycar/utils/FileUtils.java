/*
 * Static helpers for choosing an app cache directory and for copying a file. getCacheDirectory
 * prefers the per-package cache folder on mounted external storage, which getExternalCacheDir
 * builds and creates. It falls back to the internal cache directory when storage is not mounted or
 * that folder can't be made.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {

    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        return appCacheDir;
    }


    public static File getExternalCacheDir(Context context) {
        // The path is the external storage root, then Android/data, then the package name, then
        // cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");

        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir", "Unable to create external cache directory");
                // Null tells getCacheDirectory to fall back to the internal cache.
                return null;
            }
            try {
                // The .nomedia marker is attempted only when the folder has just been created; a
                // failure is only logged, and the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir", "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

}
