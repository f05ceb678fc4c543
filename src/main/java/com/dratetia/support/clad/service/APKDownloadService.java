/*
 * Downloads an ad's APK as a started service and opens the installer when the download finishes.
 * onStartCommand either handles a cancel request, which the notification's own PendingIntent
 * sends, or looks up a pending ad by its cache key. For a new URL it records the URL in
 * downloadingUrls and hands a DownloadTask to a background executor. Each DownloadTask drives
 * DownloadManager through callbacks that update a notification keyed by the URL's hash. On
 * completion or error the task removes its URL from downloadingUrls and stops the service once no
 * download remains.
 */
package com.dratetia.support.clad.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.compat.file.provider.FileProviderCompat;
import com.dratetia.support.compat.notification.NotificationChannelHelper;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.EmptyDownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Executor;

public class APKDownloadService extends Service {

    private   NotificationManager notificationManager;

    private Context context;


    /**
     * URLs with a download in flight. onStartCommand adds and checks entries, while cancel
     * handling and the download callbacks remove them; a URL still listed here is refused a second
     * start.
     */
    private Vector<String> downloadingUrls = new Vector<>();

    /**
     * URL of the most recent start, overwritten by each new one; a cancel intent without extra_url
     * falls back to it.
     */
    private String apkUrl;

    /**
     * Hash of apkUrl; each DownloadTask computes its own copy in withParams and uses that one.
     */
    private int notificationId;

    /**
     * Ad of the most recent start; each DownloadTask copies it when constructed, so a later start
     * does not change the ad an earlier task reports.
     */
    private Advert adItem;

    private String clickId;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkUtils.init(this);

        if (intent != null) {

            // is cancel ?
            boolean isCancel = intent.getBooleanExtra("extra_cancel", false);
            String url = intent.getStringExtra("extra_url");

            String key=intent.getStringExtra("extra_ad_cache_key");

            // 通知栏发出的取消请求不带广告缓存 key, 需先处理
            if (isCancel) {
                // The notification id is the URL's hash, the same value DownloadTask passes to
                // notify, so this removes that task's notification.
                String cancelUrl = TextUtils.isEmpty(url) ? apkUrl : url;
                if (!TextUtils.isEmpty(cancelUrl)) {
                    DownloadManager.getInstance().cancelByUrl(cancelUrl);
                    downloadingUrls.remove(cancelUrl);

                    // 取消通知
                    notificationManager.cancel(cancelUrl.hashCode());
                }
                return super.onStartCommand(intent, flags, startId);
            }

            //<editor-fold desc="检查参数">
            if(com.dratetia.support.clad.AdManager.getInstance().pendingAds==null||!com.dratetia.support.clad.AdManager.getInstance().pendingAds.containsKey(key)){
                // 传入广告无缓存
                return super.onStartCommand(intent, flags, startId);
            }
            // The ad found under the cache key; its supplier text, if any, becomes the
            // notification body.
            adItem=com.dratetia.support.clad.AdManager.getInstance().pendingAds.get(key);
            clickId=intent.getStringExtra("extra_click_id");
            // 广告广告文字, 可用于显示在通知一栏, 用户体验更佳
            String adText = adItem.getSupplierAdvert() != null ? adItem.getSupplierAdvert().getText() : null;
            //</editor-fold>

            if (!TextUtils.isEmpty(url)) {
                this.apkUrl = url;
                notificationId = this.apkUrl.hashCode();

                // A duplicate URL only shows a toast; nothing new is queued or reported.
                if (downloadingUrls.contains(url)) {
                    Toast.makeText(this, "正在下载", Toast.LENGTH_LONG).show();
                    return super.onStartCommand(intent, flags, startId);
                } else {
                    downloadingUrls.add(url);
                }

                // Both branches run the same task off the main thread: the shared pool executor on
                // Honeycomb and later, a new thread before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                    executor.execute(new DownloadTask().withParams(url, adText));
                } else {
                    new Thread(new DownloadTask().withParams(url, adText)).start();
                }

                // The toast and the start report happen right after queuing, not when bytes start
                // arriving.
                Toast.makeText(this, "开始下载...", Toast.LENGTH_SHORT).show();
                // 上报下载开始
                AdManager.getInstance().reportDws(adItem);
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * One download. It posts an ongoing notification, starts DownloadManager for its URL and
     * reacts to progress, completion and error. Its own apkUrl and notificationId keep it
     * independent of the service fields that the next start overwrites.
     */
    private class DownloadTask implements Runnable {
        private int lastProgress = -1;
        private String apkUrl;
        private String adText;//广告文字
        private int notificationId;
        private final Advert adItem = APKDownloadService.this.adItem;

        @Override
        public void run() {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelHelper.INSTANCE.getDownloadChannelId(context));

            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.clmsg_download_large_icon));
            builder.setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.clmsg_download_small_icon)
                    .setTicker("开始下载")
                    .setContentTitle("下载中(点击取消)");

            if (!TextUtils.isEmpty(adText)) {
                builder.setContentText(adText);
            }

            // Tapping the in-progress notification sends this intent back to the service as a
            // cancel for this URL. Using notificationId as the request code keeps the
            // PendingIntents for different URLs apart.
            Intent intent = new Intent(context, APKDownloadService.class);
            intent.putExtra("extra_cancel", true);
            intent.putExtra("extra_url", apkUrl);
            builder.setContentIntent(PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Indeterminate bar until the first progress callback.
            builder.setProgress(100, 0, true);
            // 显示下载通知
            notificationManager.notify(notificationId, builder.build());

            DownloadManager.getInstance().downloadByUrl(apkUrl, new EmptyDownloadCallback() {

                @Override
                public void onProgress(DownloadInfo downloadInfo, long currentSize, long totalSize) {
                    // Percent done; a zero total is treated as 1 so the division cannot fail.
                    // Example: 3,000,000 of 12,000,000 bytes gives 25.
                    int progress = (int) (currentSize * 100 / (totalSize == 0 ? 1 : totalSize));
                    // 更新下载进度
                    builder.setProgress(100, progress, false);
                    // Redraws only when progress rose by more than 2 points since the last redraw,
                    // or reached 100. Because lastProgress starts at -1, a value of 2 already
                    // passes (2 - (-1) = 3). Example: after a redraw at 25, the next comes at 28.
                    if (progress - lastProgress > 2 || progress >= 100) {
                        // 显示下载通知
                        notificationManager.notify(notificationId, builder.build());
                        lastProgress = progress;
                    }
                }

                @Override
                public void onComplete(DownloadInfo downloadInfo, final File apkFile) {
                    // 设置文件权限
                    try {
                        // Runs a shell chmod so the saved file is readable by others; a failure to
                        // start the command is ignored.
                        String perm = "chmod 644 " + downloadInfo.getSavePath();
                        Runtime.getRuntime().exec(perm);
                    } catch (IOException ignore) {
                    }

                    // 上报下载完成
                    AdManager.getInstance().reportDwe(adItem);
                    // 下载完成则安装
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FileProviderCompat.setIntentDataAndType(context, apkFile, install, "application/vnd.android.package-archive", false);

                    // 仅当下载的文件为 zip 格式时才直接启动安装
                    if (isZipFile(apkFile)) {
                        // Launches the installer only if some activity can handle the intent; the
                        // notification below still carries it either way.
                        if (install.resolveActivity(getPackageManager()) != null) {
                            startActivity(install);
                        }
                    }

                    // Tapping the finished notification opens the same install intent; it is no
                    // longer ongoing, so the user can dismiss it.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setProgress(100, 100, false);
                    builder.setContentTitle("下载完成");
                    builder.setOngoing(false);
                    builder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, builder.build());

                    // Stops the service when this was the last download in flight.
                    downloadingUrls.remove(apkUrl);
                    if (downloadingUrls.isEmpty()) {
                        stopSelf();
                    }

                }

                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException e) {
                    // Error state: a dismissable notification with an indeterminate bar; the URL
                    // is freed so the user can start it again.
                    builder.setContentTitle("下载失败, 请重试");
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    builder.setProgress(100, 0, true);
                    notificationManager.notify(notificationId, builder.build());

                    downloadingUrls.remove(apkUrl);
                    if (downloadingUrls.isEmpty()) {
                        stopSelf();
                    }

                }
            });
        }

        /**
         * Must run before the task is executed: it sets the URL, the ad text and the notification
         * id (the URL hash). It returns itself so the result can go straight to execute or a
         * Thread.
         */
        public Runnable withParams(String apkUrl, String adText) {
            this.apkUrl = apkUrl;
            this.adText = adText;
            this.notificationId = apkUrl.hashCode();

            return this;
        }

    }


    // 是否是 Zip 文件
    private static byte[] ZIP_LOCAL_HEADER_MAGIC = {0x50, 0x4B, 0x03, 0x04};
    private static byte[] ZIP_END_MAGIC = {0x50, 0x4B, 0x05, 0x06};

    /**
     * Reads the first four bytes and returns true when they equal either signature array. A null
     * file, a directory, a short read and an IOException all give false, and the stream is closed
     * in every case.
     */
    private static boolean isZipFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            return false;
        }

        InputStream fin = null;
        try {
            fin = new FileInputStream(file);
            boolean isZip = false;
            byte[] temp = new byte[ZIP_LOCAL_HEADER_MAGIC.length];
            int readLen;
            readLen = fin.read(temp, 0, ZIP_LOCAL_HEADER_MAGIC.length);
            if (readLen == ZIP_LOCAL_HEADER_MAGIC.length) {
                isZip = Arrays.equals(ZIP_LOCAL_HEADER_MAGIC, temp) || Arrays.equals(ZIP_END_MAGIC, temp);
            }
            return isZip;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignore) {
                }
            }
        }

        return false;
    }

}
