/*
 * A RecyclerView item binder that shows one web page inside a list row. Each new holder's init
 * stores its web view in the provider and configures it. Binding loads the model's URL and keeps
 * the optional script URL as a view tag, which the page-finished callback reads to inject a script
 * element. Load progress of 70 or more calls the dismiss callback, and full-screen video show and
 * hide are posted on EventBus. destroyWebView and clearWebViewClient act only on the web view the
 * provider currently holds.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.bundle.FullScreenEvent
import com.dratetia.libraries.clinfo.model.ClInfoWebUrlModel
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clinfo.widget.CustomWebView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clutils.util.Logger
import com.dratetia.support.clutils.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

class ClInfoWebUrlProvider(activity: FragmentActivity) :
    ItemViewBinder<ClInfoWebUrlModel, ClInfoWebUrlProvider.WebViewHolder>() {

    /**
     * Holds only the web view of the most recently created holder, because each holder's init
     * overwrites it.
     */
    private var webView: CustomWebView? = null

    /**
     * Can stay unset; onProgressChanged checks isInitialized, so pages may load before
     * setDismissCallback is called.
     */
    private lateinit var dismiss: () -> Unit

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): WebViewHolder {
        val view =
            inflater.inflate(R.layout.clinfo_activity_information_detail_webview, parent, false)
        return WebViewHolder(view)
    }

    override fun onBindViewHolder2(holder: WebViewHolder, informationWeb: ClInfoWebUrlModel) {
        holder.webView.isFocusable = false

        // The "loadTag" tag marks a web view that has already loaded, so binding the same holder
        // again does not reload the page.
        if ("loadTag" != holder.webView.tag) {
            holder.webView.tag = "loadTag"

            informationWeb.contentJs.ifNotEmpty {
                // Stored under clinfo_web_js so onPageFinished can read the script URL later; if
                // contentJs is empty, no tag is set and nothing is injected.
                holder.webView.setTag(R.id.clinfo_web_js, it)
            }

            holder.webView.loadUrl(informationWeb.contentUrl)
        }
    }

    /**
     * Detaches the view from its parent, stops loading, blanks the page and then destroys it.
     * Nulling the field afterwards makes a second call do nothing.
     */
    fun destroyWebView() {
        webView?.let {
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
            }
            it.stopLoading()
            it.loadUrl("about:blank")
            it.removeAllViews()
            it.clearHistory()
            it.destroy()
        }
        webView = null
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun configureWebView(webView: CustomWebView) {

        //滚动条有覆盖
        webView.setVerticalScrollbarOverlay(true)
        webView.settings.setAppCacheEnabled(false)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.loadsImagesAutomatically = true
        // mixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val userAgentString = webView.settings.userAgentString
        // Appends the app version name to the default user agent; for example, version name 5.0
        // adds " QueryViolations/5.0".
        webView.settings.userAgentString =
            "$userAgentString QueryViolations/${ScreenUtils.getVersionName(webView.context)}"

        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                Logger.log("onLoadResource: $url")
            }

            override fun onPageFinished(view: WebView, url: String) {

                // inject the script stored under clinfo_web_js once per page
                webView.getTag(R.id.clinfo_web_js)?.toString().ifNotEmpty {
                    // The window.__CL__info_scriptTemp guard makes the script element be added
                    // once per document, even if onPageFinished fires several times. A new page
                    // gets a fresh window, so the script is injected again.
                    val script = "{" +
                            "if('undefined' == typeof(window.__CL__info_scriptTemp)){" +
                            "window.__CL__info_scriptTemp = 'temp';" +
                            "var script = document.createElement('script');" +
                            "script.type = 'text/javascript';" +
                            "script.src = '$it';" +
                            "document.getElementsByTagName('head').item(0).appendChild(script); " +
                            "}" +
                            "};"

                    webView.runJs(script)
                }

            }


            // Every navigation the page starts is handed to ViewUtils.openUrl, and returning true
            // keeps this web view from following it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.log("shouldOverrideUrlLoading:$url")
                view.context.also {
                    ViewUtils.openUrl(it, url)
                }
                return true
            }

        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Location is allowed only for https origins. The false third argument means the
                // choice is not remembered, so each request prompts again.
                val secureOrigin = "https".equals(Uri.parse(origin).scheme, ignoreCase = true)
                callback.invoke(origin, secureOrigin, false)
            }

            override fun onHideCustomView() {
                webView.keepScreenOn = false
                EventBus.getDefault().post(FullScreenEvent(false, null, null))
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Fires on every progress update at or above 70, so dismiss can run several times
                // per load, for example at 70, 85 and 100.
                if (newProgress >= 70 && this@ClInfoWebUrlProvider::dismiss.isInitialized) {
                    dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                webView.keepScreenOn = true
                // The event carries the custom view and its callback so a subscriber can show the
                // video full screen; the screen stays on until onHideCustomView.
                EventBus.getDefault().post(FullScreenEvent(true, view, callback))
            }


            override fun onShowCustomView(
                view: View,
                requestedOrientation: Int,
                callback: CustomViewCallback
            ) {
                // The requested orientation is ignored; this overload behaves the same as the
                // two-argument one.
                onShowCustomView(view, callback)
            }

        }

        webView.setDownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // If no app can handle the URL, a toast is shown instead; a context that is not an
            // Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
            if (intent.resolveActivity(webView.context.packageManager) != null) {
                if (webView.context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                webView.context.startActivity(intent)
            } else {
                Toast.makeText(webView.context, "你的浏览器不支持下载", Toast.LENGTH_SHORT).show()
            }

        }


    }

    fun setDismissCallback(dismiss: () -> Unit) {
        this.dismiss = dismiss
    }

    fun clearWebViewClient() {
        // After this, page callbacks such as link forwarding and script injection stop for the
        // held web view.
        webView?.webViewClient = null
    }

    inner class WebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webView: CustomWebView = itemView.findViewById(R.id.webView)

        init {
            // Runs when the holder is created, so configuration happens once per view, before any
            // bind.
            this@ClInfoWebUrlProvider.webView = webView
            this@ClInfoWebUrlProvider.webView?.let(::configureWebView)
        }

    }
}
