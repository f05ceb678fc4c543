/*
 * Holds the download settings shared by DownloadManager, DownloadScheduler and DownloadTask, and
 * is created only through the nested Builder. The builder collects the parts, and build() fills
 * each part that is still null from DownloadDefaults. It then passes itself to the private
 * constructor, which copies the fields across and switches DownloadLog on or off from the debug
 * flag. The fields are package-private, so classes in the same package read them directly instead
 * of through getters. Only downloadDir is not final.
 */
package com.dratetia.support.download;

import android.content.Context;

import com.dratetia.support.download.callback.DownloadCallback;
import com.dratetia.support.digest.Digester;
import com.dratetia.support.download.log.DownloadLog;
import com.dratetia.support.download.source.DownloadSource;
import com.dratetia.support.download.storage.StorageChecker;
import com.dratetia.support.download.task.Downloader;

public final class DownloadConfig {

    final Downloader downloaderFactory;
    final StorageChecker storage;
    final Digester nameGenerator;
    final DownloadSource database;
    String downloadDir;

    public StorageChecker getStorage() {
        return storage;
    }

    public Digester getNameGenerator() {
        return nameGenerator;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    private DownloadConfig(Builder builder) {
        downloaderFactory = builder.downloaderFactory;
        storage = builder.storage;
        nameGenerator = builder.nameGenerator;
        DownloadCallback listener = builder.listener;
        database = builder.database;
        downloadDir = builder.downloadDir;
        // Logging is a static switch, so building any config changes it for every DownloadLog
        // user, and the most recently built config decides.
        DownloadLog.setEnabled(builder.debug);
    }

    /**
     * 建造者
     */
    public static class Builder {

        private Downloader downloaderFactory = null;
        private StorageChecker storage = null;
        private Digester nameGenerator = null;
        private DownloadCallback listener = null;
        private DownloadSource database = null;
        private String downloadDir = null;
        private boolean debug = false;

        private Context context;

        public Builder(Context context) {
            // The application context is kept instead of the caller's context, and it is used
            // later only to resolve the default download directory.
            this.context = context.getApplicationContext();
        }

        /**
         * 为没有值得字段填充默认实现
         */
        private void fillDefaults() {
            if (downloaderFactory == null) {
                downloaderFactory = DownloadDefaults.createDefaultDownloader();
            }

            if (storage == null) {
                storage = DownloadDefaults.createDefaultStorage();
            }

            if (nameGenerator == null) {
                nameGenerator = DownloadDefaults.createDefaultNameGenerator();
            }

            if (database == null) {
                database = DownloadDefaults.getDefaultDatabase();
            }

            if (downloadDir == null) {
                downloadDir = DownloadDefaults.getDefaultDownloadDir(context);
            }

        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DownloadConfig build() {
            // Defaults must be filled before the constructor copies the fields, or the built
            // config would carry the null parts.
            fillDefaults();
            return new DownloadConfig(this);
        }
    }
}
