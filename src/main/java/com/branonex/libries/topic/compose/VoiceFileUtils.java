/*
 * Picks a folder for voice recordings and names each file by the current time in milliseconds. It
 * prefers an external cache folder under Android/data/<package>/cache when storage is mounted,
 * then falls back to the app's internal cache. If a voice subfolder cannot be made, files go into
 * that cache folder itself.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class VoiceFileUtils {

    /**
     * 获取缓存目录
     *
     */
    private static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        return appCacheDir;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // Creates the folder on first use and drops an empty .cache marker file. A failed marker
        // is only logged, but a failed mkdirs returns null, so getCacheDirectory falls back to
        // internal storage.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir", "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".cache").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir", "Can't create \".cache\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    /**
     * 获取语音录制缓存文件夹
     *
     */
    public static File getVoiceDir(Context context) {
        File cacheDir = getCacheDirectory(context);
        File file = new File(cacheDir, "voice");
        // If the voice folder is missing and cannot be created, the cache directory is returned
        // instead.
        if (!file.exists() && !file.mkdir()) {
            file = cacheDir;
        }
        return file;
    }

    /**
     * 获取当前语音文件路径
     *
     */
    public static String getVoiceFilePath(Context context) {
        File voiceDir = getVoiceDir(context);
        // The name is the bare millisecond timestamp with no extension, so two calls in the same
        // millisecond return the same path.
        return voiceDir.getAbsolutePath() + File.separator + System.currentTimeMillis();
    }

}
