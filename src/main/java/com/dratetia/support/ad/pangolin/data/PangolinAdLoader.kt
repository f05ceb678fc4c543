package com.dratetia.support.ad.pangolin.data

import android.content.Context
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTSphObject
import com.bykv.vk.openvk.TTVfNative
import com.dratetia.support.ad.pangolin.a.ExpressLoadCallback
import com.dratetia.support.ad.pangolin.a.SplashLoadCallback

/**
 * Loads Pangolin ads through the SDK for [PangolinAdData]; every callback gets a map keyed by
 * code id, whose value is null when the SDK had no ad for it.
 */
object PangolinAdLoader {

    /** splash of [data] at [width] x [height] px; the SDK gets 3 s */
    fun loadSplashAd(context: Context, data: PangolinAdData, width: Int, height: Int, callback: SplashLoadCallback) {
        val codeId = data.codeId
        TTVfNative(context).loadSphVs(codeId, width, height, object : TTVfNative.SphVfListener {
            override fun onError(code: Int, message: String?) {
                callback.onAdLoaded(mapOf<String, TTSphObject?>(codeId to null))
            }

            override fun onSphVsLoad(ad: TTSphObject?) {
                callback.onAdLoaded(mapOf(codeId to ad))
            }
        }, 3000)
    }

    /** one express ad of [data] at [width] x [height] dp (0 height: as the ad lays out) */
    fun loadExpressAd(context: Context, data: PangolinAdData, width: Float, height: Float, callback: ExpressLoadCallback) {
        val codeId = data.codeId
        TTVfNative(context).loadNtExpressVn(codeId, width, height, 1, object : TTVfNative.NtExpressVfListener {
            override fun onError(code: Int, message: String?) {
                callback.onAdLoaded(mapOf<String, TTNtExpressObject?>(codeId to null))
            }

            override fun onNtExpressVnLoad(ads: List<TTNtExpressObject>?) {
                callback.onAdLoaded(mapOf(codeId to ads?.firstOrNull()))
            }
        })
    }
}
