package com.dratetia.support.ad.view.splash

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.display.AdDisplayBase

/**
 * A splash that is a web page (an ad whose show type is [ShowType.Web]): the page loads in the
 * slot, and once it has loaded the ad counts as seen and [Listener.onPageShown] lets the start
 * page stop its countdown.
 */
class WebSplashProvider(private val listener: Listener?) : AdDisplayBase() {

    interface Listener {
        fun onPageShown()
    }

    override fun getLayoutRes(): Int = R.layout.clad_splash_web

    override fun accepts(data: AdData): Boolean = data.showType() == ShowType.Web && !data.url.isNullOrEmpty()

    @SuppressLint("SetJavaScriptEnabled")
    override fun render(container: AdContainer2, data: AdData) {
        val webView = container.findViewById<WebView>(R.id.clad_splash_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            private var shown = false

            override fun onPageFinished(view: WebView?, url: String?) {
                if (shown) return
                shown = true
                data.reportExposure(container)
                container.stateListener?.onAdShow(data)
                listener?.onPageShown()
            }
        }
        webView.loadUrl(data.url!!)
    }
}
