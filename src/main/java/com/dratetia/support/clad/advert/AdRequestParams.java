/*
 * Assembles the device and client parameters sent with ad requests, plus a header map.
 * getCommonParams copies a device map that is built once into a new map on each call, then adds
 * values that can change: network type code, MAC, deeplink support, brand, and, when an ad
 * listener is registered, city code and coordinates. getDeviceParams and getHeaders each build
 * their map on the first call and return that same map afterwards. A null context on that first
 * call therefore leaves the map empty for the rest of the process. Both maps may include a token
 * read from a Xiaomi analytics content provider.
 */
package com.dratetia.support.clad.advert;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dratetia.support.clad.util.StringUtil;
import com.dratetia.support.clutils.util.DeviceUuid;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.clutils.util.ScreenUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdRequestParams {
    /**
     * Built once by getDeviceParams; getCommonParams copies it, so per-request additions do not
     * end up here.
     */
    private static Map<String, String> cachedParams;
    /**
     * Built once and returned as is to every caller of getHeaders.
     */
    private static Map<String, String> cachedHeaders;

    public static Map<String, String> getCommonParams() {
        Map<String, String> otherParams = new HashMap<>();
        Map<String, String> deviceParams = getDeviceParams(getAppContext());
        otherParams.putAll(deviceParams);
        // 手机上网类型
        String networkType = NetworkUtils.getNetworkType(getAppContext());
        // Maps the type string to a code: WiFi 1, 2G 2, 3G 3, 4G 4, and anything else, including
        // null, 0.
        if ("WiFi".equals(networkType)) {
            otherParams.put("nt", "1");
        } else if ("2G".equals(networkType)) {
            otherParams.put("nt", "2");
        } else if ("3G".equals(networkType)) {
            otherParams.put("nt", "3");
        } else if ("4G".equals(networkType)) {
            otherParams.put("nt", "4");
        } else {
            otherParams.put("nt", "0");
        }
        String macAddress = ScreenUtils.getMacAddress2(getAppContext());
        if (!TextUtils.isEmpty(macAddress)) {
            otherParams.put("mac", macAddress);
        }
        otherParams.put("isSupportDeeplink", "1");
        // The brand is URL-encoded before it goes into the map; if encoding throws, the key is
        // left out.
        try {
            otherParams.put("brand", URLEncoder.encode(android.os.Build.BRAND, "UTF-8"));
        } catch (Exception e) {
        }

        com.dratetia.support.clad.AdManager.AdListener adListener = com.dratetia.support.clad.AdManager.getInstance().getListener();

        // Each location field is added only when a listener exists and returns a non-empty value,
        // so any of these keys may be absent.
        if (adListener != null) {

            String cityCode = null;

            if (com.dratetia.support.clad.AdManager.getInstance().getListener() != null) {
                cityCode = com.dratetia.support.clad.AdManager.getInstance().getListener().getCityCode();
            }

            if (!TextUtils.isEmpty(cityCode)) {
                otherParams.put("gd_citycode", cityCode);
            }

            String lat = adListener.getLatitude();

            if (!TextUtils.isEmpty(lat)) {
                otherParams.put("lat", lat);
            }
            String lng = adListener.getLongitude();

            if (!TextUtils.isEmpty(lng)) {
                otherParams.put("lng", lng);
            }
        }
        return otherParams;
    }


    private static Context getAppContext() {
        return com.dratetia.support.clad.AdManager.getInstance().getContext();
    }


    @Nullable
    public static String getUserAgent() {
        return ScreenUtils.getUserAgent(getAppContext());
    }

    /**
     * Synchronized lazy build: the context from the first call decides the contents for all later
     * calls, even when that context was null.
     */
    public static synchronized Map<String, String> getHeaders(Context ctx) {
        if (cachedHeaders == null) {
            cachedHeaders = new HashMap<>();
            if (ctx != null) {
                cachedHeaders.put("cUDID", ScreenUtils.getDeviceId(ctx));
                cachedHeaders.put("appVersion", ScreenUtils.getVersionName(ctx));
                cachedHeaders.put("appChannel", ScreenUtils.getUmengChannel(ctx));
                cachedHeaders.put("openUDID", DeviceUuid.getInstance(ctx).getUuid().toString());
                cachedHeaders.put("systemVersion", StringUtil.removeIllegalChars(Build.VERSION.RELEASE));
                cachedHeaders.put("model", StringUtil.removeIllegalChars(Build.MODEL));
                String miToken = getMiToken(ctx);
                if (!TextUtils.isEmpty(miToken)) {
                    cachedHeaders.put("miToken", miToken);
                }
            }
        }
        return cachedHeaders;
    }

    @Nullable
    private static String getMiToken(Context ctx) {
        String token = null;
        // Queried only when the manufacturer is exactly "Xiaomi". A missing provider, bundle or
        // JSON, or any exception, leaves the result null.
        if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
            try {
                ContentProviderClient providerClient = ctx.getContentResolver().acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
                if (providerClient != null) {
                    Bundle bundle = providerClient.call("getDeviceValidationToken", "", new Bundle());
                    if (bundle != null) {
                        String tokenJson = bundle.getString("device_token_json");
                        if (!TextUtils.isEmpty(tokenJson)) {
                            JSONObject jsonObject = new JSONObject(tokenJson);
                            // The null fallback makes a missing token key return null rather than
                            // an empty string.
                            token = jsonObject.optString("token", null);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return token;
    }

    /**
     * Uses the same first-call caching as getHeaders, so screen size, package, carrier, subscriber
     * id, density and Android ID are read once.
     */
    private static synchronized Map<String, String> getDeviceParams(Context ctx) {
        if (cachedParams == null) {
            cachedParams = new HashMap<>();
            if (ctx != null) {
                Pair<Integer, Integer> screenSize = ScreenUtils.getScreenSize(ctx);
                cachedParams.put("width", String.valueOf(screenSize.first));
                cachedParams.put("height", String.valueOf(screenSize.second));
                cachedParams.put("bundle", ctx.getPackageName());
                String[] carrierInfo = NetworkUtils.getCarrierInfo(ctx);
                // A null first carrier entry is stored as an empty string.
                cachedParams.put("ct", carrierInfo[0] == null ? "" : carrierInfo[0]);
                cachedParams.put("imsi", ScreenUtils.getSubscriberId(ctx));
                cachedParams.put("density", String.valueOf(ctx.getResources().getDisplayMetrics().densityDpi));
                // If the Android ID lookup fails, the error is ignored and the key stays absent.
                try {
                    cachedParams.put("adid", Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                } catch (Exception e) {
                }

                String miToken = getMiToken(ctx);
                if (!TextUtils.isEmpty(miToken)) {
                    cachedParams.put("miToken", miToken);
                }
            }
        }
        return cachedParams;
    }
}
