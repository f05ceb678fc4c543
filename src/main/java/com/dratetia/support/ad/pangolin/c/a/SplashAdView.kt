/*
 * Shows a Pangolin splash ad that fills the container, or a static image ad when no SDK ad comes
 * back. render asks PangolinAdLoader for a splash object at the constructor's width and height.
 * When one arrives, it puts the SDK splash view into the container and attaches click, show, skip
 * and download listeners; when none arrives, it calls renderImageAd. renderImageAd either defers
 * to onShow, or inflates an image layout, loads imageUrl with Glide and reports exposure itself.
 * It also sets visible to false, which is the state in which onBind binds the stored data. The
 * stored adData, the rendered flag on the data and downloadStarted are the state these steps
 * share.
 */
package com.dratetia.support.ad.pangolin.c.a

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bykv.vk.openvk.TTAppDownloadListener
import com.bykv.vk.openvk.TTSphObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.load.AdLoadListener
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.a.SplashLoadCallback
import com.dratetia.support.ad.pangolin.b.isDestroyed
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.utils.ScreenShotUploader
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdVisibilityDisplay
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The width and height are passed unchanged to every splash load.
 */
class SplashAdView(private val width: Int, private val height: Int) : AdVisibilityDisplay() {

    /**
     * Assigned only by render, and only for Pangolin data; until then the ?. call in onBind does
     * nothing.
     */
    private var adData: PangolinAdData? = null
    /**
     * Limits onDownloadStart to one call per view instance; nothing in this class clears it.
     */
    private var downloadStarted: Boolean = false

    override fun getLayoutRes() = R.layout.clad_pangolin_splash_provider

    /**
     * Unlike render, accepts does not store the data.
     */
    override fun accepts(data: AdData): Boolean {
        return data is PangolinAdData
    }

    /**
     * Non-Pangolin data skips the SDK request and goes straight to the image path.
     */
    override fun render(container: AdContainer2, data: AdData) {
        if (data is PangolinAdData) {
            adData = data

            EventTracker.report(
                AdManager.config.application,
                "bu_splash",
                "头条需要请求_" + data.id
            )
            AdEventTracker.recordRequest(data)
            PangolinAdLoader.loadSplashAd(
                container.context, data, width, height,
                object : SplashLoadCallback {
                    override fun onAdLoaded(ads: Map<String, TTSphObject?>) {
                        // The result map is keyed by code id; a missing or null entry falls back
                        // to the image ad.
                        val ad = ads[data.codeId]
                        if (ad == null) {
                            renderImageAd(container, data)
                        } else {
                            EventTracker.report(
                                AdManager.config.application,
                                "bu_splash",
                                "头条开始请求_" + data.id
                            )
                            // The result is recorded as a success as soon as an SDK object exists,
                            // before its view is attached.
                            AdEventTracker.recordResult(data, true)
                            //获取SplashView
                            val splashView =
                                ad.splashView
                            //把SplashView 添加到ViewGroup中
                            container.removeAllViews()
                            // After removeAllViews, the SDK splash view is the container's only
                            // child.
                            container.addView(splashView)
                            // Set to true on this path and to false in renderImageAd, so the flag
                            // shows which path last filled the container.
                            data.rendered = true
                            if (container.stateListener != null) {
                                // onAdShow reaches the listener when the view is attached, while
                                // exposure waits for the SDK's onShow callback.
                                container.stateListener!!.onAdShow(data)
                            }
                            //设置不开启开屏广告倒计时功能
                            ad.setNotAllowSdkCountdown()

                            //设置SplashView的交互监听器
                            ad.setSplashInteractionListener(object :
                                TTSphObject.VfInteractionListener {
                                // A click notifies the listener, reports the click on the data,
                                // then uploads a screenshot keyed by data id together with sdkExt.
                                override fun onClicked(view: View?, type: Int) {
                                    EventTracker.report(
                                        AdManager.config.application,
                                        "bu_splash",
                                        "头条回调点击_" + data.id
                                    )
                                    if (container.stateListener != null) {
                                        container.stateListener!!.onAdClick(data)
                                    }
                                    data.reportClick(container)
                                    ScreenShotUploader.uploadScreenShot(
                                        data.id,
                                        data.sdkExt
                                    )
                                }

                                // Exposure is reported only here, alongside a capture of the
                                // container at the data's screenShotQuality.
                                override fun onShow(view: View?, type: Int) {
                                    EventTracker.report(
                                        AdManager.config.application,
                                        "bu_splash",
                                        "头条回调曝光_" + data.id
                                    )
                                    data.reportExposure(container)
                                    ScreenShotUploader.captureAndUpload(
                                        container,
                                        data.screenShotQuality
                                    )
                                }

                                // A skip is only logged; no listener method is called.
                                override fun onSkip() {
                                    EventTracker.report(
                                        AdManager.config.application,
                                        "bu_splash",
                                        "头条跳过_" + data.id
                                    )
                                }

                                override fun onTimeOver() {

                                }
                            })
                            ad.setDownloadListener(object : TTAppDownloadListener {
                                override fun onIdle() {

                                }

                                // Only the first call on this view notifies the listener; later
                                // calls do nothing, whatever their byte counts.
                                override fun onDownloadActive(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String?,
                                    appName: String?
                                ) {
                                    if (!downloadStarted) {
                                        if (container.stateListener != null) {
                                            container.stateListener!!.onDownloadStart()
                                        }
                                        downloadStarted = true
                                    }
                                }

                                override fun onDownloadPaused(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String?,
                                    appName: String?
                                ) {

                                }

                                override fun onDownloadFailed(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String?,
                                    appName: String?
                                ) {

                                }

                                override fun onInstalled(fileName: String?, appName: String?) {

                                }

                                override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {

                                }

                            })
                        }
                    }
                })
        } else {
            renderImageAd(container, data)
        }
    }

    /**
     * Binding happens only while the view is marked not visible, which renderImageAd sets before
     * showing the image.
     */
    override fun onBind(container: AdContainer2, data: AdData) {
        if (!visible) {
            adData?.bind(container)
        }
    }

    override fun onUnbind(container: AdContainer2, data: AdData) {
    }

    /**
     * Fallback used when the SDK returns no splash object or the data is not Pangolin data. It
     * exits early if the context is destroyed.
     */
    private fun renderImageAd(container: AdContainer2, data: AdData) {
        if (isDestroyed(container.context)) {
            return
        }
        EventTracker.report(
            AdManager.config.application,
            "bu_splash",
            "头条开屏view创建失败_" + data.id
        )
        // The failure is recorded before onShow gets a chance to take over.
        AdEventTracker.recordResult(data, false)

        // When onShow is set, it handles the fallback, and the container is left as it was.
        if (onShow != null) {
            onShow!!.invoke()
            return
        }

        val context = container.context
        if (!isDestroyed(context)) {
            container.removeAllViews()

            // Marks the data as not rendered by the SDK, in contrast to the true set on the SDK
            // path.
            if (data is PangolinAdData) {
                data.rendered = false
            }

            val imageUrl = data.imageUrl
            // A null or empty URL leaves the container empty and reports failure for this one data
            // id, but only if the container implements AdLoadListener.
            if (imageUrl.isNullOrEmpty()) {
                (container as? AdLoadListener)?.onAdsFailed(arrayOf(data.id), null, null)
                return
            }
            visible = false

            // Inflating with the container as root attaches the layout and returns the container
            // itself, so the lookups below search the whole container.
            val newWrapperView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.clad_pangolin_splash_image,
                container
            )
            val wrapperView = newWrapperView.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
            val imageView = newWrapperView.findViewById<ImageView>(R.id.clad_splash_image)
            wrapperView.bind(3, data)
            // The image loads at high priority and bypasses the memory cache, while the source
            // data is cached on disk. A thumbnail at 0.1 of full size is shown first.
            Glide.with(newWrapperView.getContext())
                .load(imageUrl)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(0.1f)
                .into(imageView)
            // Glide's into returns before the image arrives, so exposure and onAdShow are reported
            // as soon as the load starts.
            data.reportExposure(container)
            if (container.stateListener != null) {
                container.stateListener!!.onAdShow(data)
            }
        }
    }
}
