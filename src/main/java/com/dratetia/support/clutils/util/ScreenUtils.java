/*
 * Static helpers that report device, app and environment facts: screen size, version, telephony
 * and Wi-Fi identifiers, root markers, the WebView user agent, channel and manifest meta-data.
 * Several results are cached in static fields (deviceId, subscriberId, userAgent, rootState), so
 * later calls skip the system query. The user agent is also saved through AppPrefs, so a secondary
 * process can read what the main process found. Most methods return a default instead of throwing
 * when the context is null or a lookup fails.
 */
package com.dratetia.support.clutils.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dratetia.support.channel.ChannelUtils;

import java.io.File;
import java.util.Random;

public final class ScreenUtils {

    /**
     * Empty means not fetched yet. Lookups repeat while it stays empty or null.
     */
    private static String deviceId = "";
    private static String subscriberId = "";
    /**
     * Null or empty until getUserAgent caches a value.
     */
    private static String userAgent;

    private static IdentifierProvider idProvider = new IdentifierProvider();

    /**
     * Does nothing for a null context.
     */
    public static void clearCookies(Context context) {
        if (context != null) {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher entry, and then nothing is started.
     */
    public static void launchApp(Context context, String packageName) {
        if (context != null) {
            PackageManager pkgMgr = context.getPackageManager();
            Intent i = pkgMgr.getLaunchIntentForPackage(packageName);
            if (i != null) {
                context.startActivity(i);
            }
        }
    }

    /**
     * -1 means not checked yet, 1 means root markers were found, and 0 means none were found. The
     * first result is kept for the life of the process.
     */
    private static int rootState = -1;

    public static boolean isRooted() {
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        }
        // Checks for an "su" file in each directory in turn. The first hit caches 1 and returns.
        String binPath[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < binPath.length; i++) {
                File suFile = new File(binPath[i] + "su");
                if (suFile.exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        try {
            File superuserApk = new File("/system/app/Superuser.apk");
            if (superuserApk.exists()) {
                rootState = 1;
                return true;
            }
        } catch (Exception ignored) {
        }
        rootState = 0;
        return false;
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            // versionCode is read from this app's PackageInfo. The result is 0 for a null context
            // or any lookup failure.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResolution(Context context) {
        Pair<Integer, Integer> size = getScreenSize(context);
        // first is the width and second is the height, so a 1080 × 2340 display gives "2340x1080".
        return size.second + "x" + size.first;
    }

    /**
     * There is no null check here, so a null context throws, unlike getScreenHeight and
     * getScreenWidth. getRealSize gives the full display size. Resource display metrics are used
     * only when no WindowManager is available.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point result = new Point();
            wm.getDefaultDisplay().getRealSize(result);
            return new Pair<>(result.x, result.y);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return new Pair<>(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            // -1 marks a null context.
            return -1;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return point.y;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return point.x;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        if (context == null) {
            return deviceId;
        } else if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // The telephony ID is read only when READ_PHONE_STATE is granted. Otherwise the cached
        // value, possibly "", is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneManager != null) {
                    deviceId = phoneManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        if (TextUtils.isEmpty(subscriberId)) {
            String subscriberId = null;
            if (context != null) {
                try {
                    TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (phoneManager != null) {
                        subscriberId = phoneManager.getSubscriberId();
                    }
                } catch (Exception e) {
                }
            }
            // A null or empty result is stored as "". The empty cache makes later calls query
            // again.
            ScreenUtils.subscriberId = StringUtils.isEmpty(subscriberId) ? "" : subscriberId;
        }
        return subscriberId;
    }

    /**
     * 获取本机物理地址
     *
     * @param context 上下文
     * @return 本机物理地址
     */
    @Deprecated
    public static String getMacAddress2(Context context) {
        // Returns "" if any step throws, including for a null context or a null WifiManager.
        String macAddress = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Throwable ignored) {
        }
        return macAddress;
    }

    /**
     * 获取设备唯一标识
     */
    @NonNull
    public static String getIdentifier(Context context) {
        // IdentifierProvider decides the identifier. This method only forwards to it.
        return idProvider.getIdentifier(context);
    }

    public static String getDefaultChannel(Context context) {
        // Passes "branonex_default" as ChannelUtils' second argument, the same value getAppChannel
        // falls back to.
        return ChannelUtils.getChannel(context, "branonex_default");
    }

    public static String getUserAgent(@NonNull Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            String ua = null;
            // From API 28 on, a process other than the main one reads the value the main process
            // saved in AppPrefs, so it never loads one itself. That value may be "", and then
            // later calls try again.
            if (Build.VERSION.SDK_INT >= 28) {
                if (!ProcessUtils.isMainProcess(context)) {
                    userAgent = AppPrefs.getUserAgent(context);
                    return userAgent;
                } else {
                    ua = loadUserAgent(context);
                }
            } else {
                ua = loadUserAgent(context);
            }
            // With nothing loaded off the main thread, it returns "" without caching. A later call
            // on the main thread can still create a WebView.
            if (TextUtils.isEmpty(ua) && !isMainThread()) {
                return "";
            }
            if (TextUtils.isEmpty(ua)) {
                try {
                    // Falls back to the JVM's http.agent property when no WebView value is
                    // available.
                    ua = System.getProperty("http.agent");
                } catch (Exception ignored) {
                }
            }
            StringBuilder b = new StringBuilder();
            if (!TextUtils.isEmpty(ua)) {
                for (int i = 0, length = ua.length(); i < length; i++) {
                    char c = ua.charAt(i);
                    if (c <= '\u001f' || c >= '\u007f') {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
            }
            // Caches the result in the field and saves it with commit() for other processes.
            // saveUserAgent skips writing an empty string.
            AppPrefs.saveUserAgent(context, userAgent = b.toString());
        }
        return userAgent;
    }

    /**
     * 获取友盟统计的渠道
     *
     * @param context 上下文
     * @return 如果没有渠道返回默认值 {@link #getAppChannel(Context)}
     */
    @Deprecated
    public static String getUmengChannel(Context context) {
        // Tries the UMENG_CHANNEL meta-data, then ChannelUtils with a null default, then
        // getAppChannel. Only null moves on to the next step, so an empty meta-data value is
        // returned as is.
        String channel = getMetaData(context, "UMENG_CHANNEL", null);
        if (channel == null) {
            channel = ChannelUtils.getChannel(context, null);
        }
        return channel == null ? getAppChannel(context) : channel;
    }

    private static String loadUserAgent(@NonNull Context context) {
        String ua = null;
        boolean needCreateWebView = true;
        // 一加 Android 8.0 及以上不调用 WebSettings.getDefaultUserAgent(Context)
        if ("ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            needCreateWebView = false;
        }
        if (needCreateWebView) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception ignored) {
            }
        }
        // A WebView must be created on the main thread, so other threads skip this and may return
        // null. The WebView is destroyed once its settings have been read.
        if (TextUtils.isEmpty(ua) && isMainThread()) {
            try {
                WebView webView = new WebView(context);
                ua = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Exception ignored) {
            }
        }
        return ua;
    }

    /**
     * 获取应用的渠道，属性缺失时返回默认的渠道，用作友盟渠道兜底
     *
     * @param context 上下文
     * @return 如果没有渠道返回默认渠道 "branonex_default" 对应的值
     */
    public static String getAppChannel(Context context) {
        String channel = getMetaData(context, "APP_CHANNEL", null);
        // An empty APP_CHANNEL value is treated like a missing one, unlike in getUmengChannel.
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannel(context, "branonex_default");
        }
        return channel;
    }

    /**
     * 获取当前线程是否是主线程
     *
     * @return 是否是主线程
     */
    public static boolean isMainThread() {
        // Compares the current thread with the thread of the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Builds 16 bytes: epoch seconds, the low 32 bits of nanoTime, and two random ints, each
     * written big-endian. URL-safe Base64 without padding turns 128 bits into a 22-character
     * string.
     */
    public static String generateRandomId() {
        long now = System.currentTimeMillis();
        int timestamp = (int) (now / 1000);
        byte[] timestampBytes = intToBytes(timestamp);

        int nanoseconds = (int) System.nanoTime();
        byte[] nanosecondsBytes = intToBytes(nanoseconds);

        int rand1 = new Random().nextInt();
        byte[] rand1Bytes = intToBytes(rand1);

        int rand2 = new Random().nextInt();
        byte[] rand2Bytes = intToBytes(rand2);

        byte[] session = new byte[16];
        System.arraycopy(timestampBytes, 0, session, 0, 4);
        System.arraycopy(nanosecondsBytes, 0, session, 4, 4);
        System.arraycopy(rand1Bytes, 0, session, 8, 4);
        System.arraycopy(rand2Bytes, 0, session, 12, 4);
        return Base64.encodeToString(session, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Writes the int big-endian, so 0x01020304 gives {1, 2, 3, 4}. For negative values, % 256
     * yields a negative remainder, but the byte cast still keeps the low 8 bits: -1 gives 0xFF in
     * every slot.
     */
    private static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[3] = (byte) (value % 256);
        result[2] = (byte) ((value >> 8) % 256);
        result[1] = (byte) ((value >> 16) % 256);
        result[0] = (byte) ((value >> 24) % 256);
        return result;
    }

    @Deprecated
    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * 获取manifest application metadata 中配置的应用唯一标识
     *
     * @param context 上下文
     * @return 应用唯一标识，空则返回""
     */
    public static String getApplicationIdentity(Context context) {
        // Returns "" when the key is absent or the context is null.
        return getMetaData(context, "application_identity", "");
    }

    /**
     * 判断此包名App是否已安装
     *
     * @param pkg 包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // Null or empty names are rejected at once. getPackageInfo throws for a package that is
        // not installed, and that gives false.
        if (context == null || pkg == null || "".equals(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前应用的meta-data key对应的值
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // The key's value is returned even when it is empty. Bundle.getString returns null for
            // a non-string value, such as integer meta-data.
            return metaData != null && metaData.containsKey(key) ? metaData.getString(key) : defaultValue;
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * 通过MediaScanner通知媒体库更新信息
     *
     * @param context 上下文
     * @param uri     Uri Uri.parse("file://" + filePath)
     */
    public static void notifyMediaScanner(Context context, Uri uri) {
        if (context != null) {
            // Sends a media-scanner broadcast for the given Uri. A null context does nothing.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

}
