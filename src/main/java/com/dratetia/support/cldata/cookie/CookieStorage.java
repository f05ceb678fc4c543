/*
 * Saves the login cookie's value and expiry in a private SharedPreferences file and rebuilds a
 * full OkHttp Cookie from them on load. Only those two fields are kept. The name, domain, path and
 * the secure and httpOnly flags are fixed when the cookie is rebuilt.
 */
package com.dratetia.support.cldata.cookie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Cookie;

@SuppressLint("ApplySharedPref")
public class CookieStorage {

    private final SharedPreferences prefs;

    public CookieStorage(Context context) {
        this(context.getSharedPreferences("dratetia_auth_cookie_pref", Context.MODE_PRIVATE));
    }

    void save(Cookie cookie) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dratetia_auth_value", cookie.value());
        editor.putLong("dratetia_auth_expired", cookie.expiresAt());
        // commit writes synchronously, which is why the lint warning is suppressed on the class.
        // The data is on disk when save returns.
        editor.commit();
    }

    Cookie load() {
        String value = prefs.getString("dratetia_auth_value", null);
        long expiredAt = prefs.getLong("dratetia_auth_expired", 0L);

        // A missing value means nothing was saved or the file was cleared, so there is no cookie.
        // The stored expiry is used only when a value exists.
        if (value == null) {
            return null;
        }
        return new Cookie.Builder()
                .name("dratetia_auth")
                .domain("portal-b.example")
                .path("/")
                .secure()
                .httpOnly()
                .value(value)
                .expiresAt(expiredAt)
                .build();
    }

    private CookieStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void clear2() {
        // Clears the whole preference file, not just the two keys.
        prefs.edit().clear().commit();
    }
}
