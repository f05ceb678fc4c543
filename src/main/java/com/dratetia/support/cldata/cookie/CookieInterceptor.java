/*
 * Attaches the saved login cookie to each outgoing OkHttp request and hands every response to
 * CookieManager2 so that new cookies are stored. The manager decides whether the cookie fits the
 * URL. This class only builds the Cookie header and passes the call down the chain.
 */
package com.dratetia.support.cldata.cookie;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于为请求设置 Cookie 的拦截器。
 */
public class CookieInterceptor implements Interceptor {

    private CookieManager2 cookieManager;

    public CookieInterceptor(CookieManager2 cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // A null result means there is no matching, unexpired cookie for this host and scheme, so
        // the request goes out with its headers unchanged.
        Cookie cookie = cookieManager.getCookieFor(original.url());
        if (cookie != null) {
            String newCookie = toHeaderValue(cookie);
            String oldCookie = original.header("Cookie");
            // Any existing header is kept after the stored cookie, e.g. "dratetia_auth=v" plus "a=b"
            // becomes "dratetia_auth=v; a=b".
            if (!TextUtils.isEmpty(oldCookie)) {
                newCookie += "; " + oldCookie;
            }
            builder.header("Cookie", newCookie);
        }

        Response response = chain.proceed(builder.build());

        // This runs after proceed returns, so a login response updates the cookie before the
        // caller sees it. If proceed throws, nothing is stored.
        cookieManager.storeResponseCookies(response);

        return response;
    }

    private String toHeaderValue(Cookie cookie) {
        return cookie.name() + "=" + cookie.value();
    }

}
