/*
 * Checks whether a URL's host is one of three fixed domains or a subdomain of one; getSizedUrl in
 * ImageUrls uses it before adding size suffixes.
 */
package com.dratetia.libraries.clcommunity.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class TrustedHostChecker {

    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isTrustedUri(Uri.parse(url));
    }

    public static boolean isTrustedUri(Uri uri) {
        String host = uri.getHost();
        return !TextUtils.isEmpty(host)
                && (hostMatches(host, "alpha.example")
                || hostMatches(host, "beta.example")
                || hostMatches(host, "gamma.example"));
    }

    private static boolean hostMatches(String host, String domain) {
        String lowerHost = host.toLowerCase();
        // Case-insensitive; the dot prefix lets a subdomain match while a host that merely ends
        // with the same letters does not.
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

}
