/*
 * Supplies the fallback parts used by DownloadConfig.Builder: the shared LocalDownloadSource
 * instance, new storage-checker, HTTP downloader and MD5 name-generator objects, and a downloads
 * directory inside a cache directory.
 */
package com.dratetia.support.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.dratetia.support.digest.Digester;
import com.dratetia.support.digest.Md5Digester;
import com.dratetia.support.download.source.DownloadSource;
import com.dratetia.support.download.source.LocalDownloadSource;
import com.dratetia.support.download.storage.LocalStorageChecker;
import com.dratetia.support.download.storage.StorageChecker;
import com.dratetia.support.download.task.Downloader;
import com.dratetia.support.download.task.HttpDownloadTask;

import java.io.File;

/**
 * 为{@link com.dratetia.support.download.DownloadConfig}提供默认配置
 */
class DownloadDefaults {
    static DownloadSource getDefaultDatabase() {
        return LocalDownloadSource.getInstance();
    }

    static StorageChecker createDefaultStorage() {
        return new LocalStorageChecker();
    }

    static Downloader createDefaultDownloader() {
        return new HttpDownloadTask();
    }

    static Digester createDefaultNameGenerator() {
        return new Md5Digester();
    }

    /**
     * 获取默认的下载目录
     */
    static String getDefaultDownloadDir(Context context) {
        // Starts empty, so if the state lookup throws, the mounted comparison below fails and the
        // internal cache is used.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // Environment 类获取状态时会抛出空指针异常
        }
        File cacheDir;
        // The external cache is chosen only when storage is mounted and WRITE_EXTERNAL_STORAGE is
        // granted to the caller or this process. Otherwise the app's internal cache is used.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, state) && hasExternalStoragePermission(context)) {
            // Media 可用并有权限时，获取外部路径
            cacheDir = context.getExternalCacheDir();
        } else {
            // 获取内部路径
            cacheDir = context.getCacheDir();
        }
        // Either cache call can return null, and the fixed app data path keeps the result from
        // ever being null.
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(cacheDirPath);
        }
        // The result ends with a slash, so a cache directory of /x/cache gives
        // /x/cache/downloads/. The directory itself is not created here.
        return cacheDir.getPath() + "/downloads/";
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
