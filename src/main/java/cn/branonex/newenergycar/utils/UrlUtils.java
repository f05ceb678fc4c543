/*
 * Recognizes the app's own domains and appends a common set of device, app and location query
 * parameters to URLs on those hosts. Such a URL's fragment is moved back to the end. Values taken
 * from device properties are first stripped of characters that would break a query string. URLs on
 * any other host pass through unchanged.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.newenergycar.ad.AppInitializer;

import com.dratetia.support.clutils.util.DeviceUuid;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class UrlUtils {

    private static final String[] SKIP_HOSTS = {""};
    /**
     * Removes #, %, &, +, =, ? and whitespace, e.g. "SM G9+" becomes "SMG9".
     */
    private static final Pattern ILLEGAL_CHARS_PATTERN = Pattern.compile("[#%&+=?\\s]");

    /**
     * 链接是否是自有域名
     *
     * @param uri
     * @return true if the host is one of the own domains
     */
    public static boolean isOwnHost(Uri uri) {
        // The host is lowercased before matching, so case is ignored; a null or empty host is
        // never treated as own.
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host) && (isDomainOrSubdomain(host.toLowerCase(), "alpha.example") ||
                isDomainOrSubdomain(host.toLowerCase(), "beta.example") || isDomainOrSubdomain(host.toLowerCase(), "gamma.example"))) {
            return true;
        }
        return false;
    }

    private static boolean isDomainOrSubdomain(String host, String domain) {
        // The leading dot keeps lookalikes out: "m.alpha.example" matches, while "xalpha.example"
        // does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 链接是否是自有域名
     *
     * @param url
     * @return true if the host is one of the own domains
     */
    public static boolean isOwnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // An empty string is rejected above; anything else is judged solely by the host that
        // Uri.parse extracts.
        Uri uri = Uri.parse(url);
        return isOwnHost(uri);
    }

    /**
     * 去除非法字符
     *
     * @param text
     * @return
     */
    public static String stripIllegalChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Trim runs after removal; since whitespace is already removed, it has nothing left to
        // strip.
        return ILLEGAL_CHARS_PATTERN.matcher(text).replaceAll("").trim();
    }

    /**
     * 给URL加上一些公用参数
     *
     * @param context
     * @param originUrl
     * @return
     */
    public static String appendCommonParams(Context context, String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }

        if (context == null) {
            return originUrl;
        }

        // A URL with no host, such as a relative path, is returned unchanged, as are empty URLs
        // and calls without a context.
        Uri uri = Uri.parse(originUrl);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return originUrl;
        }

        for (String skipHost : SKIP_HOSTS) {
            if (skipHost.equals(host.toLowerCase())) {
                return originUrl;
            }
        }

        if (isOwnHost(uri)) {
            String fragment = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(fragment)) {
                originUrl = originUrl.replace("#" + fragment, "");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(originUrl);
            // Any "?" in the remaining URL makes "&" the separator.
            if (originUrl.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append(buildCommonParams(context));
            if (!TextUtils.isEmpty(fragment)) {
                sb.append("#");
                sb.append(fragment);
            }
            return sb.toString();
        }
        return originUrl;
    }

    private static String buildCommonParams(Context context) {
        // A HashMap, so the parameter order in the built query is unspecified.
        Map<String, String> params = new HashMap<>();

        params.put("appVersion", ScreenUtils.getVersionName(context));
        params.put("openUDID", DeviceUuid.getInstance(context).getUuid().toString());

        // Read through the application object rather than the passed context, and omitted when
        // empty.
        String cUDID = ScreenUtils.getDeviceId(AppInitializer.getApplication());
        if (!TextUtils.isEmpty(cUDID)) {
            params.put("cUDID", cUDID);
        }

        params.put("appChannel", ScreenUtils.getAppChannel(context));
        params.put("os", "Android");
        params.put("app", "NewEnergyCar");
        params.put("systemVersion", stripIllegalChars(Build.VERSION.RELEASE));
        // Stripped first and then lowercased with the default locale.
        params.put("model", stripIllegalChars(Build.MODEL).toLowerCase(Locale.getDefault()));

        // Cached location values. The city code is sent under two keys, and each value is omitted
        // when absent or empty.
        String cityCode = LocationCache.getString2(context, "pre_location_city_code", null);
        String lat = LocationCache.getString2(context, "pre_location_lat", null);
        String lng = LocationCache.getString2(context, "pre_location_lng", null);


        if (!TextUtils.isEmpty(cityCode)) {
            params.put("gd_citycode", cityCode);
            params.put("_cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put("gd_lat", lat);
        }
        if (!TextUtils.isEmpty(lng)) {
            params.put("gd_lng", lng);
        }

        // QueryBuilder.build turns the map into the text appended after "?" or "&".
        return QueryBuilder.build(params);
    }

}
