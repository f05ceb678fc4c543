/*
 * A started service that downloads each URL delivered by intent on a background thread and shows a
 * progress notification keyed by the URL's hashCode. Tapping that notification sends a cancel
 * intent back to the same service. On completion it builds a view intent with the APK MIME type,
 * launches it right away if the file starts with a ZIP signature, and turns the notification into
 * a tap-to-open entry. pendingUrls is shared between intent handling and the download callbacks;
 * it rejects duplicate URLs, and the service stops itself once it is empty.
 */
package cn.branonex.newenergycar.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.utils.FileUriHelper;

import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.compat.notification.NotificationChannelHelper;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

public class DownloadService extends Service {
    private NotificationManager notificationManager;
    /**
     * A Vector, so each add, remove and contains call is synchronized across the main thread and
     * the download callback threads.
     */
    private Vector<String> pendingUrls = new Vector<>();


    private Context context;

    /**
     * The most recently started URL; a cancel intent without a URL cancels this one.
     */
    private String currentUrl;
    private int notificationId;

    /**
     * The ZIP local-file-header and end-of-central-directory signatures. An archive with no
     * entries starts with the latter, so it also matches.
     */
    private static byte[] ZIP_LOCAL_HEADER = new byte[]{
            0x50, 0x4b, 0x03, 0x04
    };
    private static byte[] ZIP_EOCD_SIGNATURE = new byte[]{
            0x50, 0x4b, 0x05, 0x06
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        context = getApplicationContext();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkUtils.checkNetwork(this);
        if (intent != null) {
            boolean cancel = intent.getBooleanExtra("extra_cancel", false);
            String url = intent.getStringExtra("extra_url");
            String title = intent.getStringExtra("extra_title");
            if (!cancel && !TextUtils.isEmpty(url)) {
                currentUrl = url;
                notificationId = url.hashCode();
                // A URL already in flight only shows a toast; no second task or notification is
                // started.
                if (pendingUrls.contains(url)) {
                    Toast.makeText(this, R.string.download_task_exist, Toast.LENGTH_LONG).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                pendingUrls.add(url);
                // From Honeycomb on, the shared AsyncTask pool is used, so several downloads run
                // in parallel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new DownloadTask().setArguments(url, title));
                } else {
                    new Thread(new DownloadTask().setArguments(url, title)).start();
                }
            }
            // The notification id here, cancelUrl.hashCode(), is the same value DownloadTask posts
            // under, so the matching progress notification is removed.
            String cancelUrl = TextUtils.isEmpty(url) ? currentUrl : url;
            if (cancel && !TextUtils.isEmpty(cancelUrl)) {
                DownloadManager.getInstance().cancelByUrl(cancelUrl);
                pendingUrls.remove(cancelUrl);
                notificationManager.cancel(cancelUrl.hashCode());
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private class DownloadTask implements Runnable {

        private String url;
        private String title;
        /**
         * Shadows the service field and is fixed in setArguments, so each task keeps updating its
         * own notification even after later intents change the outer field.
         */
        private int notificationId;

        /**
         * Starts at -1 so the first progress post happens once progress reaches 2 (2 - (-1) = 3 >
         * 2).
         */
        private int lastProgress = -1;

        @Override
        public void run() {
            final NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(context, NotificationChannelHelper.INSTANCE.getDefaultChannelId(context));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            builder.setLargeIcon(bitmap);

            builder.setOngoing(true).setAutoCancel(false).setSmallIcon(R.drawable.auto_push)
                    .setTicker(getString(R.string.update_download_start))
                    .setContentTitle(getString(R.string.update_download_flag) + "(点击取消)");
            if (!TextUtils.isEmpty(title)) {
                builder.setContentText(title);
            }
            Intent cIntent = new Intent(context, DownloadService.class);
            cIntent.putExtra("extra_cancel", true);
            cIntent.putExtra("extra_url", url);
            // The request code is the notification id, so each download gets its own cancel
            // PendingIntent carrying its own URL.
            PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, cIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // The bar stays indeterminate until the first progress callback.
            builder.setProgress(100, 0, true);
            notificationManager.notify(notificationId, builder.build());

            DownloadManager.getInstance().downloadByUrl(url, new EmptyDownloadCallback() {
                @Override
                public void onProgress(DownloadInfo downInfo, long current, long total) {
                    // Integer percent, with a zero total treated as 1. For example, 3,500,000 of
                    // 10,000,000 bytes gives 35.
                    int progress = (int) (current * 100 / (total == 0 ? 1 : total));
                    builder.setProgress(100, progress, false);
                    // Throttles notifications: after a post at 35, a value of 37 is skipped and 38
                    // is posted, and 100 is always posted.
                    if (progress - lastProgress > 2 || progress >= 100) {
                        notificationManager.notify(notificationId, builder.build());
                        lastProgress = progress;
                    }
                }

                @Override
                public void onComplete(DownloadInfo downInfo, File file) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FileUriHelper.INSTANCE.openFileIntent(context, file, intent, "application/vnd.android.package-archive", false);
                    intent.putExtra("return-data", false);
                    // APK files are ZIP archives, so the installer is launched automatically only
                    // for files with a ZIP signature, and only if some activity can handle the
                    // intent.
                    if (isZipFile(file)) {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setProgress(100, 100, false);
                    builder.setContentTitle("下载完成");
                    builder.setOngoing(false);
                    builder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, builder.build());
                    // Finishing the last pending URL stops the service; with other downloads still
                    // in flight it keeps running.
                    pendingUrls.remove(url);
                    if (pendingUrls.isEmpty()) {
                        stopSelf();
                    }
                }

                @Override
                public void onError(DownloadInfo downInfo, DownloadException e) {
                    // The failed notification becomes dismissible and auto-cancels. Its content
                    // intent is still the cancel intent, so tapping it also removes the URL.
                    builder.setContentTitle("下载失败, 请重试");
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    builder.setProgress(100, 0, true);
                    notificationManager.notify(notificationId, builder.build());
                    pendingUrls.remove(url);
                    if (pendingUrls.isEmpty()) {
                        stopSelf();
                    }
                }
            });
        }

        /**
         * Returns itself so a task can be built and handed to the executor in one expression.
         */
        public Runnable setArguments(String url, String title) {
            this.url = url;
            this.title = title;
            this.notificationId = url.hashCode();
            return this;
        }
    }

    /**
     * Reads the first four bytes and returns true only if exactly four were read and they equal
     * either signature. A null file, a directory, a shorter read or an IOException all give false,
     * and the stream is closed in every case.
     */
    public static boolean isZipFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        boolean isZipFile = false;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] signature = new byte[4];
            int len = is.read(signature, 0, 4);
            if (len != 4) {
                isZipFile = false;
            } else if (Arrays.equals(ZIP_LOCAL_HEADER, signature)
                    || Arrays.equals(ZIP_EOCD_SIGNATURE, signature)) {
                isZipFile = true;
            } else {
                isZipFile = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }
        return isZipFile;
    }
}
