/*
 * Keeps the one login cookie in memory, mirrors it to CookieStorage and tells listeners when it
 * changes. Responses feed it through storeResponseCookies. Requests read it through getCookieFor,
 * which returns it only for matching hosts and unexpired, non-blank values, and only over HTTPS
 * when the cookie is secure. The constructor loads any saved cookie, so a login survives restarts.
 */
package com.dratetia.support.cldata.cookie;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class CookieManager2 {

    private final List<CookieListener> listeners = new ArrayList<>();

    private CookieStorage storage;

    // 除构造方法外，只在 storeResponseCookies 时写入
    // 其它地方都是读取操作
    private volatile Cookie cookie;

    public CookieManager2(Context context) {
        storage = new CookieStorage(context);

        cookie = storage.load();
    }

    /**
     * Listeners get the cookie value, or an empty string once the cookie is cleared, never null.
     */
    private void notifyListeners(Cookie cookie) {
        String value = cookie != null ? cookie.value() : "";
        for (CookieListener listener : listeners) {
            listener.onCookieChanged(value);
        }
    }

    /**
     * 把 Http 响应 Header 中 Cookie 存储起来。
     *
     * @param response HTTP 响应
     */
    void storeResponseCookies(Response response) {
        HttpUrl url = response.request().url();
        // parseAll drops Set-Cookie headers that OkHttp rejects for this URL, such as ones for
        // another domain, so only cookies valid for the response host reach the loop.
        List<Cookie> cookies = Cookie.parseAll(url, response.headers());
        for (Cookie item : cookies) {
            // Only a cookie named dratetia_auth from a matching host counts; other cookies are only
            // logged.
            if (isCookieDomain(url.host()) && "dratetia_auth".equals(item.name())) {
                // A blank value or the literal "deleted" counts as a logout: both the memory copy
                // and the saved preferences are cleared. Listeners are notified once for each
                // matching cookie, even when the value did not change.
                if (StringUtils.hasText(item.value()) && !"deleted".equals(item.value())) {
                    // 到达这里表明 Cookie 不是为空，而且没有被删除。
                    cookie = item;
                    storage.save(cookie);
                } else {
                    // Cookie 为空或者已被删除。
                    cookie = null;
                    storage.clear2();
                }
                notifyListeners(cookie);
            }
        }
        if (Logger.isDebug()) {
            Logger.log("存入 cookie : " + cookies.size());
            for (Cookie item : cookies) {
                // 只输出名称，避免登录凭证写入日志
                Logger.log(item.name());
            }
        }
    }

    /**
     * 获取需要包含在 Http 请求 Header 中的 Cookie。
     *
     * @param url HTTP 请求的地址
     */
    Cookie getCookieFor(HttpUrl url) {
        // The volatile field is read once into a local, so the null check and the returned value
        // use the same reference.
        Cookie current = cookie;
        // For example, a secure cookie is returned for an https URL on a matching host, but the
        // same host over http gets null.
        if (isCookieDomain(url.host()) && hasValidCookie() && current != null
                && (!current.secure() || url.isHttps())) {
            return current;
        }
        return null;
    }

    public boolean hasValidCookie() {
        return cookie != null && !isExpired(cookie)
                && StringUtils.hasText(cookie.value());
    }

    /**
     * 检查 Cookie 是否已经过期。
     *
     * @param cookie 全局共享的 Cookie
     */
    private static boolean isExpired(Cookie cookie) {
        // expiresAt is in epoch milliseconds. Because the test is strictly less than, a cookie
        // whose expiry equals the current time still counts as valid.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static boolean isCookieDomain(String host) {
        // Matches three fixed domains and their subdomains, ignoring case. The leading dot in each
        // endsWith check stops a host that only ends in the same letters, with no dot before them,
        // from matching.
        return !TextUtils.isEmpty(host) && (host.toLowerCase().endsWith(".portal-a.example")
                || host.toLowerCase().endsWith(".portal-b.example") || host.toLowerCase().endsWith(".portal-c.example")
                || host.equalsIgnoreCase("portal-a.example") || host.equalsIgnoreCase("portal-b.example")
                || host.equalsIgnoreCase("portal-c.example"));
    }
}
