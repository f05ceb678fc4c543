package com.branonex.libries.send.support;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheDirs {

    /**
     * get the cache folder used to store some cache files
     *
     * @return the folder used to store some cache files
     */
    public static File getDiskCacheDir(Context context) {
        File cacheFile = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheFile = getExternalCacheDir(context);
        if (cacheFile == null)
            cacheFile = context.getCacheDir();
        return cacheFile;
    }

    /**
     * Returns null if the external cache directory cannot be created.
     */
    public static File getExternalCacheDir(Context context) {
        // Builds <external>/Android/data/<package>/cache by hand. The ".nomedia" file keeps media
        // scanners from indexing cached files; failing to create it is only logged.
        File externalCacheDir = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
        File file = new File(externalCacheDir, "cache");
        if (!file.exists()) {
            if (file.mkdirs()) {
                try {
                    new File(file, ".nomedia").createNewFile();
                } catch (IOException e) {
                    Log.i("CacheDir", "Can\'t create \".nomedia\" file in application external cache directory");
                }
            } else {
                Log.w("CacheDir", "Unable to create external cache directory");
                file = null;
            }
        }

        return file;
    }

    /**
     * get trans video path
     *
     * @return transvideo path
     */
    public static File getTransVideoDir(Context context) {
        File file = getDiskCacheDir(context);
        File transVideo = new File(file, "trans_video");
        if (transVideo.exists()) {
            return transVideo;
        } else {
            boolean result = transVideo.mkdir();
            // If the subfolder cannot be created, videos go straight into the cache dir.
            return result ? transVideo : file;
        }
    }

    /**
     * 获取新转码视频后文件保存路径
     *
     * @param context 上下文 Context
     * @return 视频组合转码后保存文件
     */
    public static String newVideoPath(Context context) {
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return getTransVideoDir(context).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
    }
}
