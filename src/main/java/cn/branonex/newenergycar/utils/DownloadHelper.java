/*
 * Starts the download service for a URL, or saves an image into the directory chosen by PhotoDirs.
 * A base64 data URL is decoded and written on the calling thread; any other URL is opened on the
 * calling thread and read on a new background thread. Each saved file gets a millisecond-timestamp
 * .jpg name and is passed to the media scanner. The result is reported by toast, and from the
 * background thread only through the weakly held Handler.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.branonex.newenergycar.service.DownloadService;

import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class DownloadHelper {

    public static void startDownloadService(Context context, String url, String title) {
        // A null context or an empty URL starts nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent downloadService = new Intent(context, DownloadService.class);
        downloadService.putExtra("extra_url", url);
        downloadService.putExtra("extra_title", title);
        context.startService(downloadService);
    }


    /**
     * 下载
     */
    public static void downloadImage(final Context context, final String url,
                                     final WeakReference<Handler> handlerRef) {
        // Only a data URL with exactly one comma and "base64" in its header is saved. Any other
        // data URL with a comma falls through the inner check and shows no toast at all.
        if (URLUtil.isDataUrl(url) && url.contains(",")) {
            // data url -> base64
            try {
                String[] parts = url.split(",");
                if (parts.length == 2 && parts[0].contains("base64")) {
                    // Decoding, writing and the toast all run on the calling thread; a bad base64
                    // payload or a write error lands in the catch below.
                    byte[] data = Base64.decode(parts[1], Base64.DEFAULT);

                    File dir = PhotoDirs.getPhotoDir();
                    InputStream inputStream = new ByteArrayInputStream(data);
                    // The name comes from the clock and always ends in .jpg, whatever the decoded
                    // bytes contain.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    IoUtils.writeFile(file, inputStream);
                    IoUtils.closeQuietly(inputStream);
                    ScreenUtils.notifyMediaScanner(context, Uri.fromFile(file));
                    // 显示Toast
                    Toast.makeText(context, "\u56fe\u7247\u5df2\u4fdd\u5b58\u81f3" + dir.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d", Toast.LENGTH_LONG).show();
            }
        } else {
            // 普通url
            try {
                // A malformed URL fails here on the calling thread and shows the toast in the
                // outer catch. The network read itself is deferred to getInputStream on the thread
                // below.
                URL urlObj = new URL(url);
                URLConnection connection = urlObj.openConnection();
                // Only a 30-second read timeout is set; the connect timeout keeps its default.
                connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                // Runs off the calling thread. Toasts are therefore posted to the caller's Handler
                // rather than shown directly.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            File dir = PhotoDirs.getPhotoDir();
                            InputStream inputStream = connection.getInputStream();
                            File file = new File(dir, System.currentTimeMillis() + ".jpg");
                            try {
                                IoUtils.writeFile(file, inputStream);
                            } finally {
                                IoUtils.closeQuietly(inputStream);
                            }
                            ScreenUtils.notifyMediaScanner(context, Uri.fromFile(file));
                            // 显示Toast
                            final String message = "\u56fe\u7247\u5df2\u4fdd\u5b58\u81f3" + dir.getAbsolutePath();
                            // If the Handler has been garbage collected, the file is still saved
                            // but no toast appears.
                            Handler handler = handlerRef.get();
                            if (handler != null) {
                                handler.post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
                            }
                        } catch (Exception e) {
                            Handler handler = handlerRef.get();
                            if (handler != null) {
                                handler.post(() -> Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show());
                            }
                        }
                    }
                };
                thread.start();
            } catch (Exception e) {
                Toast.makeText(context, "\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d", Toast.LENGTH_LONG).show();
            }
        }
    }

}
