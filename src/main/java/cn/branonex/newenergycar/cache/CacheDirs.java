/*
 * Picks cache directories on disk. It prefers an app folder under external storage when storage is
 * mounted and the folder can be created, and otherwise uses the internal cache dir, with a video
 * subfolder on top. Temp files are named in a separate folder under the FileUtils cache directory.
 */
package cn.branonex.newenergycar.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.branonex.newenergycar.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class CacheDirs {

    private static File getBaseCacheDir(Context context) {
        File rootPath = null;
        // Any failure on the external path leaves rootPath null, so the code falls through to
        // context.getCacheDir().
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = getExternalCacheDir(context);
        }
        if (rootPath == null) {
            rootPath = context.getCacheDir();
        }
        return rootPath;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir", "Unable to create external cache directory");
                return null;
            }
            // The marker file is created only when the folder is new; if creating it fails, the
            // failure is logged and the folder is still returned.
            try {
                new File(appCacheDir, ".cache").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir", "Can't create \".cache\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static File getVideoCacheDir(Context context) {
        File sourceDir = getBaseCacheDir(context);
        File videoDir = new File(sourceDir, "video");
        if (!videoDir.exists()) {
            // If the subfolder cannot be made, callers get the base cache dir itself rather than
            // null.
            boolean mkdir = videoDir.mkdir();
            if (mkdir) {
                return videoDir;
            } else {
                return sourceDir;
            }
        } else {
            return videoDir;
        }
    }


    public static File createTempFile(Context context, String extension) {
        File cacheDirectory = FileUtils.getCacheDirectory(context);
        if (cacheDirectory != null) {
            File dir = new File(cacheDirectory, "cheluntemp");
            // When a plain file already holds this name, mkdir returns false and the method
            // returns null.
            if (!dir.exists() || dir.isFile()) {
                boolean flag = dir.mkdir();
                if (flag) {
                    // Named by the current time in milliseconds, so extension "jpg" gives
                    // "<millis>.jpg"; the file itself is not created here.
                    return new File(dir, System.currentTimeMillis() + "." + extension);
                } else {
                    return null;
                }
            } else {
                return new File(dir, System.currentTimeMillis() + "." + extension);
            }
        }
        return null;
    }
}
