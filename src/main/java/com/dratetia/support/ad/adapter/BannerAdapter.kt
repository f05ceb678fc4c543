/*
 * Holds an ordered list of banner ads and turns each one into a page view. bindView loads the ad's
 * image through ImageLoader, with rounded corners when margin is set, and wires click handling and
 * click reporting to the container. setAds replaces the list and mergeAds updates it by ad id;
 * both report to observers through notifyObservers. loadFirstAd draws the first ad onto a view the
 * caller already has, using Glide directly.
 */
package com.dratetia.support.ad.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.CacheMode
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.sqrt

/**
 * 横幅广告的适配器
 */
open class BannerAdapter(adContainer: AdContainer, private val margin: Int = 0) : IndicatorAdAdapter(adContainer) {
    private val ads = mutableListOf<AdData>()

    /**
     * Each incoming ad replaces, in place, the stored ad with the same id, or is appended when no
     * id matches. Example: stored [A] and new [A', B] give [A', B] and notify false. Stored [A]
     * and new [A'] give [A'], and because the count is then 1 they notify true.
     */
    override fun mergeAds(newData: List<AdData>) {
        var added = false
        var existedIndex: Int
        newData.forEach { item ->
            existedIndex = -1
            for (i in ads.indices) {
                val adData = ads[i]
                if (adData.id == item.id) {
                    existedIndex = i
                    break
                }
            }
            if (existedIndex != -1) {
                ads[existedIndex] = item
            } else {
                ads.add(item)
                added = true
            }
        }
        if (added) {
            notifyObservers(false)
        } else if (getCount() == 1) {
            notifyObservers(true)
        }
    }

    override fun getCount(): Int {
        return ads.size
    }

    override fun createView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.clad_banner_item, parent, false)
    }

    override fun bindView(view: View, position: Int) {
        val ad = ads[position]

        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        val image = view.findViewById<ImageView>(R.id.banner_image)
        imageWrapper.bind(3, ad)
        val request = ImageRequest.ImageRequestBuilder()
        request.url(ad.imageUrl)
        request.cacheMode(CacheMode.SOURCE)
        request.centerCrop()
        request.into(image)
        if (margin > 0) {
            request.roundCorner(margin)
            val params = imageWrapper.layoutParams as ViewGroup.MarginLayoutParams
            // 圆角半径为margin时，角标向内偏移的距离
            val m = (margin - margin / sqrt(2.0)).toInt()
            params.bottomMargin = m
            params.leftMargin = m
            imageWrapper.layoutParams = params
        }
        ImageLoader.load(view.context, request.build())

        // A click first handles the ad and then reports the click, both against the container.
        view.setOnClickListener { ad.handleClick(container);ad.reportClick(container) }
    }

    override fun setAds(adData: List<AdData>) {
        ads.clear()
        ads.addAll(adData)
        notifyObservers(false)
    }

    override fun loadFirstAd(view: View?) {
        if (ads.isNotEmpty() && view != null) {
            val ad = ads[0]
            // Loads straight through Glide with a 1000 ms timeout and source-data disk caching;
            // the view is expected to contain banner_image.
            Glide.with(view.context).load(ad.imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .timeout(1000)
                .into(view.findViewById<ImageView>(R.id.banner_image))
            view.setOnClickListener { ad.handleClick(container);ad.reportClick(container) }
        }
    }

    override fun getAd(position: Int): AdData? {
        // Positions out of range, including any position on an empty list, return null instead of
        // throwing.
        if (position in 0 until ads.size) {
            return ads[position]
        }
        return null
    }
}
