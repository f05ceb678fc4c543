/*
 * Binds a feed row holding a banner carousel. The row's ViewPager is hidden when the model has no
 * banners; otherwise it is shaped from the first banner's image and given a new HolderPool filled
 * with the banners. HolderPool builds one rounded SimpleDraweeView per page, maps any page index
 * back onto the banner list by modulo, and attaches a click that opens the banner link. The
 * indicator is bound only after the adapter is set, so it reads the new adapter's count.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.BannerModel
import com.dratetia.libraries.clinfo.model.info.ClInfoNewBannerModel
import com.dratetia.libraries.clinfo.utils.wrapWithAspectRatio
import com.dratetia.libraries.clinfo.utils.ImageSizeParser
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.libraries.clui.indicator.NavigatorAdapter
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class BannerDelegate : ItemViewBinder<ClInfoNewBannerModel, BannerDelegate.BannerHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerHolder {
        val view = inflater.inflate(R.layout.clinfo_new_main_info_mp_item, parent, false)
        return BannerHolder(view)
    }

    /**
     * Each bind creates a fresh adapter, so a recycled holder never shows the pages of an earlier
     * model.
     */
    override fun onBindViewHolder2(holder: BannerHolder, headTopicModel: ClInfoNewBannerModel) {
        val bannerList = headTopicModel.banner
        if (bannerList == null || bannerList.isEmpty()) {
            holder.viewPager.visibility = View.GONE
            return
        }
        holder.viewPager.visibility = View.VISIBLE
        // Only the first banner's image sets the pager's shape, and every later banner is drawn
        // into that same box.
        val img = bannerList[0].img
        val layoutParams = holder.viewPager.layoutParams
        // If the pager's params are not ConstraintLayout params, this cast yields null and each
        // ratio assignment below is skipped.
        val clParams = layoutParams as? ConstraintLayout.LayoutParams
        if (img == null || img.isBlank()) {
            // The "h," prefix makes ConstraintLayout derive the height from the width, so a
            // missing image gives a box twice as wide as it is tall.
            clParams?.dimensionRatio = "h,2:1"
        } else {
            val size = ImageSizeParser.parseSize(img)
            if (size != null) {
                // Width over height as a float: a parsed 750x300 image gives "h,2.5:1".
                val ratio = "h," + size.width.toFloat() / size.height + ":1"
                clParams?.dimensionRatio = ratio
            } else {
                clParams?.dimensionRatio = "h,2:1"
            }
        }
        val adapter = HolderPool()
        adapter.setData(bannerList)
        holder.viewPager.adapter = adapter
        // The indicator is bound after the adapter is assigned and then refreshed, so it redraws
        // for this banner list.
        holder.indicator.bindViewPager(holder.viewPager)
        holder.indicator.notifyDataSetChanged()
    }

    class BannerHolder(itemView: View) : InfoDetailItem.InfoDetailHolder(itemView) {
        val viewPager: ViewPager = itemView.findViewById(R.id.view_pager)
        val indicator: CLPagerIndicator = itemView.findViewById(R.id.page_indicator)
    }

    /**
     * Serves as both the pager adapter and the indicator's data source for one banner list; it
     * builds pages on demand.
     */
    private class HolderPool : PagerAdapter(), NavigatorAdapter {

        /**
         * The module is looked up on the first click rather than when the adapter is created.
         */
        private val courierClient by lazy(LazyThreadSafetyMode.NONE) {
            CourierManager.getInstance().getModule(AppCourierClient::class.java)
        }

        private val items = arrayListOf<BannerModel>()

        fun setData(data: List<BannerModel>) {
            items.clear()
            items.addAll(data)
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount2(): Int {
            return if (items.size > 1) items.size else 0
        }

        /**
         * POSITION_NONE makes the ViewPager drop and rebuild every page on a data change instead
         * of keeping old views.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Modulo folds the very large page count back onto the list: with 3 banners, page 7
            // shows items[1].
            val bannerModel = items[position % items.size]
            val sdv = SimpleDraweeView(container.context)
            sdv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // Each page gets 4dp rounded corners, a 300 ms fade-in and a solid placeholder color
            // shown until the image loads.
            val radius = DensityUtils.dp2pxFloat(4F)
            val builder = GenericDraweeHierarchyBuilder(container.context.resources)
                .apply {
                    setFadeDuration(300)
                    roundingParams = RoundingParams.fromCornersRadius(radius)
                    setPlaceholderImage(R.color.cl_placeholder_text_color)
                }.build()
            sdv.hierarchy = builder
            sdv.wrapWithAspectRatio(bannerModel.img)
            // A click handler is set only for a non-blank link; the click opens the link, then
            // tracks report_key when it is not empty.
            bannerModel.link?.let {
                if (it.isNotBlank()) {
                    sdv.setOnClickListener { v ->
                        courierClient.openUrl(v.context, bannerModel.link, "")
                        NullSafeUtils.ifNotEmpty(bannerModel.report_key) {
                            EventTracker.track(v.context, "830_media_banner", it)
                        }
                    }
                }
            }
            container.addView(sdv)
            return sdv
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        // 多于一张时返回极大值以实现无限轮播
        override fun getCount(): Int {
            // A single banner gives exactly one page, and an empty list gives none.
            return if (items.size > 1) Int.MAX_VALUE else if (items.size == 1) 1 else 0
        }
    }
}
