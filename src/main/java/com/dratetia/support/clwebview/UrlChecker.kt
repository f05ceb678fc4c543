package com.dratetia.support.clwebview

import android.net.Uri

/**
 * Checks for the JS bridge: a bridge call is a `dratetiaJSBridge://host/action?query#callback` URI,
 * and bridge calls are run only for pages loaded from the web (http or https with a host), not
 * for local, data or blank pages.
 */
object UrlChecker {

    const val SCHEME = "dratetiaJSBridge"

    @JvmStatic
    fun isJsBridgeUri(uri: Uri?): Boolean {
        if (uri == null) return false
        return SCHEME.equals(uri.scheme, ignoreCase = true)
                && !uri.host.isNullOrBlank()
                && !uri.lastPathSegment.isNullOrBlank()
    }

    @JvmStatic
    fun isTrustedUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()
    }
}
