/*
 * Static helpers that prepare advert URLs before they are opened or pinged. appendClientParams
 * adds a common query string to URLs on first-party hosts: request headers, app key, token, city
 * code and os, with any fragment kept at the end. replaceClickIdMacros and replaceTouchMacros
 * rewrite the supplier advert's tracking URLs in place. The touch version substitutes touch
 * coordinates and view size, read from an AdBaseGroup, between the supplier's macro open and close
 * tags. canHandleIntent checks whether any activity can resolve an intent.
 */
package com.dratetia.support.clad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.support.clad.AdManager;
import com.dratetia.support.clad.advert.AdRequestParams;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.view.AdBaseGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUrlUtil {

    private static final String[] hostWhitelist = {
            "",
    };

    public static String appendClientParams(Context context, String url) {
        if (TextUtils.isEmpty(url)) return url;

        if (context == null) return url;

        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return url;

        for (String d : hostWhitelist) {
            if (d.equals(host.toLowerCase())) return url;
        }

        if (isFirstPartyHost(uri)) {
            // The fragment is cut out by plain string replacement of "#"+fragment and put back
            // after the query. Without this, the new parameters would land inside the fragment and
            // never reach the server.
            final String fragment = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(fragment))
                url = url.replace("#" + fragment, "");

            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // Looks for "?" anywhere in the URL text left after the cut, so a URL that already has
            // a query gets "&" and a bare path gets "?".
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }

            sb.append(buildCommonQuery(context));

            if (!TextUtils.isEmpty(fragment)) {
                sb.append("#");
                sb.append(fragment);
            }

            return sb.toString();
        }

        return url;
    }

    public static boolean isFirstPartyHost(Uri uri) {
        if (uri == null) return false;
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return false;

        // Matches the three domains exactly, or any subdomain of them, ignoring case. The leading
        // dot in each suffix stops a host such as xalpha.example from matching.
        return host.toLowerCase().endsWith(".alpha.example") ||
                host.toLowerCase().endsWith(".beta.example") ||
                host.toLowerCase().endsWith(".gamma.example") ||
                host.equalsIgnoreCase("alpha.example") ||
                host.equalsIgnoreCase("beta.example") ||
                host.equalsIgnoreCase("gamma.example");
    }

    public static boolean isFirstPartyUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return isFirstPartyHost(Uri.parse(url));
    }

    private static String buildCommonQuery(Context context) {
        // Header values are copied first, so the app, token, _cityCode and os entries below
        // overwrite any header with the same name. With no listener, the token is empty and the
        // city code takes the fixed default.
        Map<String, String> params = new HashMap<>();
        params.putAll(AdRequestParams.getHeaders(context));
        AdManager adManager = AdManager.getInstance();
        params.put("app", adManager.getAppKey());
        params.put("token", adManager.getListener() != null ? adManager.getListener().getToken() : "");
        params.put("_cityCode", adManager.getListener() != null ? adManager.getListener().getCityCode() : "021");
        params.put("os", "Android");
        return buildQueryString(params, "UTF-8");
    }

    private static String buildQueryString(Map<String, String> params, String encoding) {

        StringBuilder sb = new StringBuilder();
        // Follows HashMap iteration order, so the order of parameters in the query is unspecified.
        // Each name and value is form-encoded, and a null value is written as "name=".
        for (String name : params.keySet()) {
            String nameStr = urlEncode(name, encoding);

            String valueStr = params.get(name);
            if (valueStr != null)
                valueStr = urlEncode(valueStr, encoding);
            else
                valueStr = "";

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(nameStr);
            sb.append("=");
            sb.append(valueStr);

        }

        return sb.toString();
    }

    /**
     * URLEncoder does form encoding, so a space becomes "+". An unsupported charset is rethrown as
     * an unchecked IllegalArgumentException, so callers handle no checked exception.
     */
    private static String urlEncode(String value, String encoding) {
        try {
            if (encoding == null) {
                encoding = "UTF-8";
            }
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, which limits the search to
     * activities that declare the default category, the ones an implicit startActivity can reach.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Replaces every __CLICK_ID__ in the supplier's dwsUrls, dweUrls and instUrls through List.set
     * and returns the outer advert. The supplier advert must be non-null and each non-null list
     * must be mutable.
     */
    public static Advert replaceClickIdMacros(Advert advert, String clickId) {
        Advert supplierAdvert = advert.getSupplierAdvert();

        if (supplierAdvert.dwsUrls != null) {
            for (int i = 0; i < supplierAdvert.dwsUrls.size(); i++) {
                String url = supplierAdvert.dwsUrls.get(i).replace("__CLICK_ID__", clickId);
                supplierAdvert.dwsUrls.set(i, url);
            }
        }

        if (supplierAdvert.dweUrls != null) {
            for (int i = 0; i < supplierAdvert.dweUrls.size(); i++) {
                String url = supplierAdvert.dweUrls.get(i).replace("__CLICK_ID__", clickId);
                supplierAdvert.dweUrls.set(i, url);
            }
        }

        if (supplierAdvert.instUrls != null) {
            for (int i = 0; i < supplierAdvert.instUrls.size(); i++) {
                String url = supplierAdvert.instUrls.get(i).replace("__CLICK_ID__", clickId);
                supplierAdvert.instUrls.set(i, url);
            }
        }
        return advert;
    }

    /**
     * use group to replace all macros
     *
     * @param src   source advert
     * @param group current group
     * @return the same advert, with its urls changed in place
     */
    public static Advert replaceTouchMacros(Advert src, AdBaseGroup group) {
        // Without a supplier advert carrying both a non-empty open tag and a non-empty close tag,
        // nothing is replaced and src is returned unchanged.
        if (!hasMacroTags(src)) return src;

        String open = src.getSupplierAdvert().getMacroOpenTag();
        String close = src.getSupplierAdvert().getMacroCloseTag();

        HashMap<String, String> values = new HashMap<>();

        // Each key is looked up wrapped in the supplier's tags. With tags "__" and "__", the text
        // __BTN_DOWN_X__ becomes String.valueOf(group.downRawX).
        values.put("BTN_DOWN_X", String.valueOf(group.downRawX));
        values.put("BTN_DOWN_Y", String.valueOf(group.downRawY));
        values.put("BTN_UP_X", String.valueOf(group.upRawX));
        values.put("BTN_UP_Y", String.valueOf(group.upRawY));

        values.put("POS_WIDTH", String.valueOf(group.viewWidth));
        values.put("POS_HEIGHT", String.valueOf(group.viewHeight));

        values.put("BTN_DOWN_X_REL", String.valueOf(group.downX));
        values.put("BTN_DOWN_Y_REL", String.valueOf(group.downY));
        values.put("BTN_UP_X_REL", String.valueOf(group.upX));
        values.put("BTN_UP_Y_REL", String.valueOf(group.upY));

        values.put("BTN_DOWN_X_PCT", String.valueOf(group.downXRatio));
        values.put("BTN_DOWN_Y_PCT", String.valueOf(group.downYRatio));
        values.put("BTN_UP_X_PCT", String.valueOf(group.upXRatio));
        values.put("BTN_UP_Y_PCT", String.valueOf(group.upYRatio));

        // Replace open url
        if (!TextUtils.isEmpty(src.getSupplierAdvert().getOpenURL())) {
            src.getSupplierAdvert().setOpenUrl(
                    replaceMacros(src.getSupplierAdvert().getOpenURL(), open, close, values));
        }

        // The replaced value is stored under both spellings, so getOpenURL returns it whichever
        // field the advert was first given.
        if (!TextUtils.isEmpty(src.getOpenURL())) {
            String openUrl = replaceMacros(src.getOpenURL(), open, close, values);
            src.setOpenURL(openUrl);
            src.setOpenUrl(openUrl);
        }

        // Replace click urls
        if (src.getSupplierAdvert().getClickUrls() != null) {
            // Click URLs are replaced in place through List.set, so the list must be mutable and
            // every holder of that list sees the change.
            for (int i = 0; i < src.getSupplierAdvert().getClickUrls().size(); ++i) {
                String url = src.getSupplierAdvert().getClickUrls().get(i);
                url = replaceMacros(url, open, close, values);
                src.getSupplierAdvert().getClickUrls().set(i, url);
            }
        }

        return src;
    }

    private static String replaceMacros(String src, String open, String close, Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // String.replace substitutes every occurrence of the key. BTN_DOWN_X cannot match
            // inside BTN_DOWN_X_REL, because the non-empty close tag must follow the key directly.
            src = src.replace(open + entry.getKey() + close, entry.getValue());
        }
        return src;
    }

    private static boolean hasMacroTags(Advert advert) {
        return advert.getSupplierAdvert() != null &&
                !TextUtils.isEmpty(advert.getSupplierAdvert().getMacroOpenTag()) &&
                !TextUtils.isEmpty(advert.getSupplierAdvert().getMacroCloseTag());
    }
}
