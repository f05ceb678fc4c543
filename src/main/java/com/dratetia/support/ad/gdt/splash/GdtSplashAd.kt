/*
 * Shows a splash ad inside an AdContainer2. `render` is the entry point. For GDTAdData it stores
 * the data, builds a `SplashAD` from the GDT SDK and forwards the SDK callbacks to event tracking,
 * the data's reporting and the container's state listener. For any other data, and whenever the
 * SDK gives no ad or no activity is found, it shows a Glide-loaded image instead. `adData` set in
 * `render` is rebound in `onBind` while the inherited `visible` flag is still true.
 */
package com.dratetia.support.ad.gdt.splash

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.utils.findActivity
import com.dratetia.support.ad.gdt.utils.isActivityGone
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.utils.ScreenShotUploader
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.load.AdLoadListener
import com.dratetia.support.ad.view.display.AdVisibilityDisplay
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

internal class GdtSplashAd(
  private val skipView: View,
  private val onAdSkipAction: () -> Unit
) : AdVisibilityDisplay() {

  private val layoutId: Int = R.layout.clad_gdt_splash_image

  override fun getLayoutRes(): Int {
    return layoutId
  }

  private var adData: GDTAdData? = null
  private lateinit var gdtSplashView: SplashAD

  /**
   * Only GDT data is accepted here, although `render` also handles other data.
   */
  override fun accepts(data: AdData): Boolean {
    return data is GDTAdData
  }

  /**
   * Rebinds the last GDT data only while the ad is not visible, and does nothing before `render`
   * has stored any data.
   */
  override fun onBind(container: AdContainer2, data: AdData) {
    if (!visible) {
      adData?.bind(container)
    }
  }

  override fun onUnbind(container: AdContainer2, data: AdData) {

  }

  /**
   * Image path used when the SDK ad cannot be shown: it stops if the activity is gone, and
   * otherwise records a failed result before deciding how to show anything.
   */
  private fun showFallbackImage(container: AdContainer2, data: AdData) {
    if (isActivityGone(container.context)) return
    // 走广告库自己得兜底方案
    EventTracker.report(
      AdManager.config.application, "bu_splash", "广点通开屏view创建失败_${data.id}"
    )
    AdEventTracker.recordResult(data, false)
    // When an `onShow` callback is set, it takes over completely and the container is left
    // untouched.
    val onShow = this.onShow
    if (onShow != null) {
      onShow.invoke()
      return
    }
    // Clears anything the SDK may have added before the image layout is inflated.
    container.removeAllViews()

    val url = data.getImageUrl()
    if (url.isNullOrEmpty()) {
      // 广点通开屏view创建失败且无图片兜底，请求失败
      val adLoaderContainer = container as? AdLoadListener
      adLoaderContainer?.onAdsFailed(arrayOf(data.id), null, null)
      return
    }

    visible = false
    // Passing the container as root attaches the inflated layout to it, so the returned view is
    // the container.
    val view = LayoutInflater.from(container.context)
        .inflate(R.layout.clad_gdt_splash_image, container)
    val wrapper = view.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
    val imageView = view.findViewById<ImageView>(R.id.clad_splash_image)
    wrapper.bind(3, data)
    Glide.with(view.context)
        .load(data.getImageUrl())
        .priority(Priority.HIGH)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .thumbnail(0.1f)
        .into(imageView)
    // Exposure and `onAdShow` are reported as soon as the image load is started, not when it
    // finishes.
    data.reportExposure(container)
    container.stateListener?.onAdShow(data)
  }

  override fun render(container: AdContainer2, data: AdData) {
    if (data !is GDTAdData) {
      // 非广点通数据，直接显示图片
      visible = false
      // Unlike `showFallbackImage`, this looks up the image views already inside the container
      // instead of inflating them.
      val wrapper = container.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
      val imageView = container.findViewById<ImageView>(R.id.clad_splash_image)
      wrapper.bind(3, data)

      Glide.with(container.context)
          .load(data.getImageUrl())
          .priority(Priority.HIGH)
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.DATA)
          .thumbnail(0.1f)
          .into(imageView)
      data.reportExposure(container)
      container.stateListener?.onAdShow(data)

      return
    }

    // Kept so `onBind` can rebind the same data later.
    adData = data

    val activity = container.context.findActivity()
    if (activity != null) {
      EventTracker.report(
        AdManager.config.application, "bu_splash", "广点通开始请求_${data.id}"
      )
      AdEventTracker.recordRequest(data)
      // The SDK is given `skipView` and the placement id. All of its callbacks close over
      // `container` and `data` from this call.
      gdtSplashView = SplashAD(activity, skipView, data.placementId,
          object : SplashADListener {
            // SDK dismissal is treated as a skip, so the caller decides what happens next.
            override fun onADDismissed() {
              EventTracker.report(
                AdManager.config.application, "bu_splash", "广点通回调关闭_${data.id}"
              )
              onAdSkipAction.invoke()
            }

            override fun onNoAD(adError: AdError?) {
              EventTracker.report(
                AdManager.config.application, "bu_splash",
                "广点通请求失败code:${adError?.errorCode}_${data.id}"
              )
              // Only for error code 6000 is the error message also reported.
              if (adError?.errorCode == 6000) {
                EventTracker.report(
                  AdManager.config.application, "bu_splash",
                  "广点通请求失败msg:${adError.errorMsg}_${data.id}"
                )
              }
              data.setShowSuccess(false)
              val context = container.context
              // The fallback is skipped if the container lost its context or the activity has
              // already finished.
              if (context != null && !isActivityGone(context)) {
                showFallbackImage(container, data)
              }
            }

            // Marks success and notifies the listener once the SDK presents the ad, separately
            // from exposure below.
            override fun onADPresent() {
              data.setShowSuccess(true)
              container.stateListener?.onAdShow(data)
            }

            override fun onADClicked() {
              EventTracker.report(
                AdManager.config.application, "bu_splash", "广点通回调点击_${data.id}"
              )
              container.stateListener?.onAdClick(data)
              data.reportClick(container)
              ScreenShotUploader.uploadScreenShot(data.id, data.sdkExt)
            }

            // Records a successful result, while the failure path records false in
            // `showFallbackImage`.
            override fun onADLoaded(expireTimestamp: Long) {
              EventTracker.report(
                AdManager.config.application, "bu_splash", "广点通数据返回_${data.id}"
              )
              AdEventTracker.recordResult(data, true)
            }

            override fun onADTick(millisUntilFinished: Long) {

            }

            override fun onADExposure() {
              EventTracker.report(
                AdManager.config.application, "bu_splash", "广点通回调曝光_${data.id}"
              )
              data.reportExposure(container)
              // Captures the container at exposure time using the data's own screenshot quality.
              ScreenShotUploader.captureAndUpload(container, data.screenShotQuality)
            }

          }, 0
      )
      // Must come after `gdtSplashView` is assigned. The SDK both fetches and shows the ad in the
      // container, and everything afterwards happens through the listener.
      gdtSplashView.fetchAndShowIn(container)
    } else {
      // Without an activity the SDK cannot be created, so the image path is used directly.
      showFallbackImage(container, data)
    }
  }
}
