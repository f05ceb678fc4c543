package com.dratetia.support.clutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Connection state and type, read from the ConnectivityManager / TelephonyManager.
 */
public final class NetworkUtils {

    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
    public static final String TYPE_5G = "5g";
    public static final String TYPE_MOBILE = "mobile";

    private static Context appContext;

    private NetworkUtils() {
    }

    /** Keeps the application context for later checks. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static NetworkInfo activeInfo(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Re-reads the connection state; kept for callers that check before work. Returns whether a
     * network is available.
     */
    public static boolean checkNetwork(Context context) {
        if (appContext == null && context != null) {
            init(context);
        }
        return isNetworkAvailable(context);
    }

    /** "none", "wifi", "2g", "3g", "4g", "5g" or "mobile". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_MOBILE;
        }
    }

    /** The name of the connected network's type and subtype, e.g. "WIFI" or "MOBILE LTE". */
    public static String getNetworkSystem(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return "";
        }
        String sub = info.getSubtypeName();
        return TextUtils.isEmpty(sub) ? info.getTypeName() : info.getTypeName() + " " + sub;
    }

    /**
     * The SIM operator: [0] its name, [1] its MCC+MNC code; empty strings when there is no SIM.
     */
    public static String[] getCarrierInfo(Context context) {
        String[] info = new String[]{"", ""};
        if (context == null) {
            return info;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String name = tm.getSimOperatorName();
            String code = tm.getSimOperator();
            info[0] = name == null ? "" : name;
            info[1] = code == null ? "" : code;
        }
        return info;
    }
}
