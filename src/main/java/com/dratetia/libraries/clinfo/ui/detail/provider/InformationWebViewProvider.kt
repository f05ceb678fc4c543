/*
 * Shows an HtmlItem's HTML in a CustomWebView row of a RecyclerView and ties the page to an
 * ArticleRenderer's image list for sizing, thumbnails and a photo viewer. Each WebViewHolder, when
 * created, stores its WebView in this provider and configures it through initWebView, so the
 * provider keeps only the latest holder's view. bind supplies the ArticleRenderer and a dismiss
 * callback. When the page finishes, image heights are corrected and loadThumbnails then swaps in
 * downloaded files. destroyWebView and release tear the view down and cancel pending image
 * streams.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.bundle.FullScreenEvent
import com.dratetia.libraries.clinfo.model.HtmlItem
import com.dratetia.libraries.clinfo.utils.ArticleRenderer
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clinfo.widget.CustomWebView
import com.dratetia.libraries.clinfo.widget.ImgResourceResponse
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clutils.util.Logger
import com.dratetia.support.clutils.util.NumberUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

class InformationWebViewProvider(mContext: FragmentActivity) :
    ItemViewBinder<HtmlItem, InformationWebViewProvider.WebViewHolder>() {

    private val activity: FragmentActivity = mContext
    /**
     * Glide.with on the activity ties these downloads to the activity's lifecycle.
     */
    private val glideRequests: com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(mContext)
    /**
     * Weak references, so this list does not keep streams alive; release synchronizes on the list
     * while cancelling and clearing it.
     */
    private val imageCallbacks: ArrayList<WeakReference<ImgResourceResponse.ImageStream>> = ArrayList()

    private var template: ArticleRenderer? = null
    /**
     * Nullable; when it is null, showImg opens nothing.
     */
    private val courierClient: AppCourierClient?
    private var webView: CustomWebView? = null
    /**
     * Set only by bind; onProgressChanged checks isInitialized, so progress reported before bind
     * closes nothing.
     */
    private lateinit var dismiss: () -> Unit

    init {
        courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    /**
     * For each image with a non-empty thumb, Glide downloads the file and JavaScript points the
     * img element whose id is webviewImgTagId at its file URI; it runs from onPageFinished so
     * those elements exist.
     */
    private fun loadThumbnails() {
        template?.images?.forEach { model ->
            model.thumb.ifNotEmpty { url ->
                glideRequests.downloadOnly().load(url).into(
                    object : com.bumptech.glide.request.target.SimpleTarget<File>() {
                        override fun onResourceReady(resource: File, glideAnimation: com.bumptech.glide.request.transition.Transition<in File>?) {
                            // webView is null after destroyWebView, so downloads that finish later
                            // change nothing.
                            webView?.runJs(
                                "javascript:(function(){var img = document.getElementById('${model.webviewImgTagId}');" +
                                    "img.src='${Uri.fromFile(resource)}'; })()"
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * The view is removed from its parent before destroy, since a WebView must leave the view
     * hierarchy first; the field is nulled so later callbacks skip it.
     */
    fun destroyWebView() {
        webView?.run {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(webView)
            }
            stopLoading()
            loadUrl("about:blank")
            removeAllViews()
            clearHistory()
            destroy()
            webView = null
        }
    }

    /**
     * Until this is called, template is null, so showImg returns early and onPageFinished neither
     * sizes images nor loads thumbnails.
     */
    fun bind(templateResolver: ArticleRenderer, dismiss: () -> Unit) {
        template = templateResolver
        this.dismiss = dismiss
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): WebViewHolder {
        val view = inflater.inflate(R.layout.clinfo_activity_information_detail_webview, parent, false)
        return WebViewHolder(view)
    }

    override fun onBindViewHolder2(holder: WebViewHolder, informationWeb: HtmlItem) {
        holder.webView.isFocusable = false
        // The tag marks a WebView that already holds content, so binding the same holder again
        // does not reload the HTML.
        if ("loadTag" != holder.webView.tag) {
            holder.webView.tag = "loadTag"
            holder.webView.loadDataWithBaseURL(
                null,
                informationWeb.html, "text/html", "utf-8", null
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView(webView: CustomWebView) {
        webView.setVerticalScrollbarOverlay(true)
        webView.settings.setAppCacheEnabled(false)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.loadsImagesAutomatically = true
        webView.settings.allowFileAccess = true
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//允许加载http和https
        }
        val userAgent = webView.settings.userAgentString
        webView.settings.userAgentString = userAgent + " QueryViolations/" + ScreenUtils.getVersionName(webView.context)
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        // Page scripts call InformationBridge.showImg(index); the index is passed unchanged to the
        // photo viewer together with the whole image list as JSON.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun showImg(i: Int) {
                if (template == null) {
                    return
                }

                val template = this@InformationWebViewProvider.template!!
                val list = template.images
                // A null or empty image list opens nothing.
                if (list != null && list.size > 0) {
                    courierClient?.enterForumShowPhotoActivity(
                        webView.context,
                        Gson().toJson(list),
                        i
                    )
                }
            }
        }, "InformationBridge")

        webView.setWebViewClient(object : WebViewClient() {
            // Runs when the page has loaded, so the img elements that adjustImageHeight and
            // loadThumbnails look up by id are already in the DOM.
            override fun onPageFinished(view: WebView, url: String) {
                template?.images.ifNotEmpty {
                    it.forEach { model ->
                        val width = NumberUtils.parseInt(model.width)
                        val height = NumberUtils.parseInt(model.height)
                        // Float division gives the declared aspect ratio: width "600" and height
                        // "400" give s = 0.6667.
                        val s = height * 1.0f / width
                        adjustImageHeight(model.webviewImgTagId, s)
                    }
                }
                loadThumbnails()
            }

            override fun onLoadResource(view: WebView, url: String) {
                Logger.log("onLoadResource: $url")
            }

            // Every navigation goes to ViewUtils.openUrl, and returning true keeps the article in
            // this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.log("shouldOverrideUrlLoading:$url")
                ViewUtils.openUrl(activity, url)
                return true
            }

            // Compares the declared ratio s with the rendered height/width and only corrects large
            // gaps: s = 0.667 on an img rendered 300x20 gives s1 = 0.067 and a gap of 0.6 > 0.5,
            // so height becomes 200, while a 300x200 render is left alone.
            private fun adjustImageHeight(tagId: String, s: Float) {
                webView.runJs(
                    "javascript:(function(){var img = document.getElementById('$tagId');" +
                            "var s =$s; var s1 = img.height / img.width; var cz =Math.abs(s - s1); " +
                            " if(cz > 0.5){ " +
                            " var h = img.width * s;img.height = h;" +
                            "}" +
                            "   })()"
                )
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // This runs on every progress update at or above 70, so dismiss can be called
                // several times and must tolerate repeats.
                if (newProgress >= 70 && this@InformationWebViewProvider::dismiss.isInitialized) {
                    dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Denies every geolocation request and does not retain the answer.
                callback.invoke(origin, false, false)
            }

            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                webView.keepScreenOn = true
                // A subscriber to FullScreenEvent gets the custom view and callback to show it
                // full screen, and the screen stays on meanwhile.
                EventBus.getDefault().post(FullScreenEvent(true, view, callback))
            }

            override fun onShowCustomView(
                view: View,
                requestedOrientation: Int,
                callback: CustomViewCallback
            ) {
                // The requested orientation is ignored; handling is the same as the two-argument
                // form.
                onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                webView.keepScreenOn = false
                EventBus.getDefault().post(FullScreenEvent(false, null, null))
            }
        })
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; a toast is shown
        // when none resolves.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(webView.context.packageManager) != null) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (webView.context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                webView.context.startActivity(intent)
            } else {
                Toast.makeText(webView.context, "你的浏览器不支持下载", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun release() {
        // Clearing the client stops onPageFinished from running image scripts after release.
        webView?.webViewClient = null
        synchronized(imageCallbacks) {
            for (streamWeakReference in imageCallbacks) {
                streamWeakReference.get()?.cancelCall()
            }
            imageCallbacks.clear()
        }
    }

    inner class WebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val webView: CustomWebView = itemView.findViewById(R.id.webView)

        init {
            // Replaces whatever view the provider held before, so destroyWebView and release act
            // on the newest holder only.
            this@InformationWebViewProvider.webView = webView
            this@InformationWebViewProvider.webView?.run { initWebView(this) }
        }
    }

}
