/*
 * Builds request parameters for ad and network calls, and appends a shared query string to URLs on
 * an allowlisted set of domains. Device and app values are gathered once into lazily built maps,
 * while the token, city code and cookie are read again on each call. appendCommonParams checks the
 * host, strips any fragment, adds the URL-encoded pairs from buildQueryString and then restores
 * the fragment. networkParams returns a fresh copy of the ad map with network type and cookie
 * added, and replaceTemplateParams fills prefix-key-suffix placeholders in a string.
 */
package com.dratetia.support.ad.utils

import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.dratetia.support.ad.AdManager
import com.dratetia.support.clutils.util.NetworkUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.util.DeviceUuid
import java.net.URLEncoder
import org.json.JSONObject
import android.os.Bundle
import kotlin.experimental.inv

object UrlUtils {

    /**
     * Computed on first access and kept for the life of the process; miToken is added only when
     * the vendor lookup returned a token.
     */
    private val commonParams by lazy {
        val params = mutableMapOf<String, String>()
        params["appVersion"] = ScreenUtils.getVersionName(AdManager.config.application)
        params["appChannel"] = ScreenUtils.getAppChannel(AdManager.config.application)
        params["openUDID"] = DeviceUuid.getInstance(AdManager.config.application).uuid.toString()
        params["systemVersion"] = StringSanitizer.sanitize(Build.VERSION.RELEASE)
        params["model"] = StringSanitizer.sanitize(Build.MODEL)
        miToken?.let { params["miToken"] = it }

        params
    }

    private val adCommonParams by lazy {
        val application = AdManager.config.application
        val params = mutableMapOf<String, String>()
        val screenSize = ScreenUtils.getScreenSize(application)
        params["width"] = screenSize.first.toString()
        params["height"] = screenSize.second.toString()
        params["bundle"] = application.packageName
        params["ct"] = NetworkUtils.getCarrierInfo(application)[0]
        params["density"] = application.resources.displayMetrics.densityDpi.toString()
        params["isSupportDeeplink"] = "1"
        try {
            params["brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        } catch (e: Exception) {
        }
        try {
            // a device without an ANDROID_ID (null) sends none
            Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)?.let { params["adid"] = it }
        } catch (e: Exception) {
        }
        miToken?.let { params["miToken"] = it }

        params
    }

    /**
     * Null when the manufacturer is anything other than exactly "Xiaomi", when the provider is
     * missing, or when the call throws. Otherwise it is the "token" field of the returned JSON, or
     * null if that field is absent.
     */
    private val miToken by lazy {
        if (Build.MANUFACTURER != "Xiaomi")
            return@lazy null
        val resolver = AdManager.config.application.contentResolver
        try {
            val client = resolver.acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"))
            client?.call("getDeviceValidationToken", "", Bundle())?.let {
                it.getString("device_token_json")?.let {
                    JSONObject(it).optString("token", null)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    // A URL whose host matches one of these is replaced by the host itself
    private val hosts = arrayOf("")

    val networkParams: Map<String, String>
        get() {
            // A new map on each call, so callers can modify it without touching the cached ad
            // parameters.
            val params = mutableMapOf<String, String>()
            params.putAll(adCommonParams)
            // Maps the reported type to a code, for example "4g" gives "4"; any other value,
            // including unknown types, gives "0".
            params["nt"] = when (NetworkUtils.getNetworkType(AdManager.config.application)) {
                "wifi" -> "1"
                "2g" -> "2"
                "3g" -> "3"
                "4g" -> "4"
                else -> "0"
            }
            params["gd_citycode"] = AdManager.config.cityCode()
            params["cookie"] = AdPreferences.getCookie()
            return params
        }

    /**
     * With prefix "{", suffix "}" and key "id", every "{id}" becomes that key's value.
     * Replacements run in map order, so text inserted for one key can be replaced by a later key.
     */
    fun replaceTemplateParams(prefix: String?, suffix: String?, keyMap: Map<String, String>, original: String): String {
        if (prefix == null || suffix == null) return original
        var result = original.toString()
        for ((key, value) in keyMap) {
            result = result.replace("$prefix$key$suffix", value)
        }
        return result
    }

    fun isTrustedUrl(url: String): Boolean {
        return url.isNotBlank() && isTrustedHost(Uri.parse(url))
    }

    fun appendCommonParams(url: String): String {
        if (url.isBlank())
            return url

        val uri = Uri.parse(url)
        if (uri.host.isNullOrBlank())
            return url

        if (uri.host in hosts)
            return uri.host!!

        if (!isTrustedHost(uri))
            return url

        // For "…/p?x=1#top", the fragment is cut off, then "&" and the pairs are added, then
        // "#top" is appended, so the query stays before the fragment.
        val sb = if (uri.encodedFragment.isNullOrBlank()) StringBuilder(url) else StringBuilder(url.replace("#${uri.encodedFragment}", ""))
        sb.append(if ("?" in url) '&' else '?')
        sb.append(buildQueryString())
        if (!uri.encodedFragment.isNullOrBlank()) {
            sb.append("#${uri.encodedFragment}")
        }

        return sb.toString()
    }

    private fun isTrustedHost(url: Uri): Boolean {
        val host = url.host?.lowercase() ?: return false
        // Hosts are lowercased first, and the leading dot in each suffix means only real
        // subdomains of the listed domains match, not names that merely end in the same letters.
        return host.endsWith(".branonex.cn") || host.endsWith(".dratetia.com") || host.endsWith(".auto98.com") || host.equals("branonex.cn", true) || host.equals("dratetia.com", true) || host.equals("auto98.com", true)
    }

    // Inverts every byte of the UTF-8 form and Base64-encodes the result
    private fun String.encodeParam(): String {
        val bytes = toByteArray(Charsets.UTF_8)
        for (i in bytes.indices) {
            bytes[i] = bytes[i].inv()
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun Map<String, String>.toQueryString(charset: String): String {
        val sb = StringBuilder()
        // An encoding failure ends the loop, keeping only the pairs already written.
        try {
            for ((key, value) in this) {
                val encodedKey = URLEncoder.encode(key, charset)
                val encodedValue = URLEncoder.encode(value, charset)
                if (sb.isNotEmpty()) {
                    sb.append('&')
                }
                sb.append(encodedKey)
                sb.append('=')
                sb.append(encodedValue)
            }
        } catch (e: Exception) {
        }

        return sb.toString()
    }

    private fun buildQueryString(): String {
        // Built fresh on each call so that the token and city code reflect current config values.
        val params = mutableMapOf<String, String>()
        params.putAll(commonParams)
        params["app"] = AdManager.config.appName
        params["token"] = AdManager.config.token()
        params["_cityCode"] = AdManager.config.cityCode()
        params["os"] = "Android"
        return params.toQueryString("utf-8")
    }

}
