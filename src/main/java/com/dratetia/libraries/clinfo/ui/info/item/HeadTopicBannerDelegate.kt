/*
 * Shows a list of CommonBanner images in a ViewPager inside a feed row, with a page indicator
 * below it. Each bind builds a fresh BannerPagerAdapter, fills it, attaches it to the pager and
 * rebinds the indicator; a null or empty list hides the pager instead. With two or more banners
 * the adapter reports Int.MAX_VALUE pages, so swiping seems endless, and maps each page position
 * back to a banner by modulo. getCount2 gives the indicator the real banner count. Pages are built
 * in code as rounded Fresco image views that open the banner link through the courier client when
 * tapped.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.CommonBanner
import com.dratetia.libraries.clinfo.model.info.CommonBannerJsonModel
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

class HeadTopicBannerDelegate : ItemViewBinder<CommonBannerJsonModel, HeadTopicBannerDelegate.BannerViewHolder>() {

    /**
     * Serves the same banner list both to the ViewPager as pages and to the indicator through
     * NavigatorAdapter.
     */
    private class BannerPagerAdapter : PagerAdapter(), NavigatorAdapter {
        private val items = ArrayList<CommonBanner>()
        /**
         * Resolved on the first banner tap. NONE skips locking, since it is only read from click
         * listeners on the main thread.
         */
        private val courierClient: AppCourierClient by lazy(LazyThreadSafetyMode.NONE) {
            CourierManager.getInstance().getModule(AppCourierClient::class.java)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The page key is the view that instantiateItem returns, so a page matches only its
            // own view.
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        // More than one banner loops endlessly
        override fun getCount(): Int {
            // For example, 3 banners give Int.MAX_VALUE pages, 1 banner gives 1 page and an empty
            // list gives 0.
            return if (items.size > 1) {
                Int.MAX_VALUE
            } else {
                if (items.size == 1) 1 else 0
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager rebuild every page whenever the adapter is
            // notified of a change.
            return PagerAdapter.POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Modulo folds the huge position range onto the list; position 7 with 3 banners reads
            // items[1]. It is not reached with an empty list, because getCount is 0 then.
            val data = items[position % items.size]
            val context = container.context
            val simpleDraweeView = SimpleDraweeView(context)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Pages get 4dp rounded corners, a 300ms fade-in and a color placeholder while
                    // the image loads.
                    val radius = DensityUtils.dp2pxFloat(4f)
                    hierarchy = run {
                        GenericDraweeHierarchyBuilder(container.context.resources)
                            .setFadeDuration(300)
                            .setRoundingParams(RoundingParams.fromCornersRadius(radius))
                            .setPlaceholderImage(R.color.cl_placeholder_text_color)
                            .build()
                    }
                    setImageURI(data.img)
                }
            // Only banners with a non-blank link get a click listener; the others do not respond
            // to taps.
            if (data.link.isNullOrBlank().not()) {
                simpleDraweeView.setOnClickListener { v ->
                    courierClient.openUrl(v.context, data.link, "")
                    NullSafeUtils.ifNotEmpty(data.reportKeyAll) { key ->
                        EventTracker.track(v.context, "830_media_banner", key)
                    }
                }
            }
            // The same view is added to the container and returned as the key that
            // isViewFromObject and destroyItem receive.
            container.addView(simpleDraweeView)
            return simpleDraweeView
        }

        /**
         * Replaces the whole list. It is called before the adapter is attached to the pager, so
         * the first count the pager reads is already correct.
         */
        fun setData(data: List<CommonBanner>) {
            items.clear()
            items.addAll(data)
        }

        // Indicator count; a single banner shows no indicator
        override fun getCount2(): Int {
            // A single banner returns 0, so no indicator is drawn; 4 banners give 4.
            return if (items.size > 1) items.size else 0
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val rootView: View = inflater.inflate(R.layout.clinfo_main_info_mp_item, parent, false)
        return BannerViewHolder(rootView)
    }

    override fun onBindViewHolder2(holder: BannerViewHolder, headTopicModel: CommonBannerJsonModel) {
        val data =  headTopicModel.data
        // The indicator's visibility is left as it is when the pager is hidden.
        if (data.isNullOrEmpty()) {
            holder.pager.visibility = View.GONE
        } else {
            holder.pager.visibility = View.VISIBLE
            // A new adapter per bind keeps a recycled holder from showing the banners of a
            // previous row.
            val bannerPagerAdapter = BannerPagerAdapter()
            bannerPagerAdapter.setData( headTopicModel.data)
            holder.pager.adapter = bannerPagerAdapter
            // The indicator is bound only after the pager has its adapter, then refreshed so it
            // reflects the new banner count.
            holder.indicator.bindViewPager(holder.pager)
            holder.indicator.notifyDataSetChanged()
        }
    }

    class BannerViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        val pager: ViewPager = itemView.findViewById(R.id.view_pager)
        val indicator: CLPagerIndicator = itemView.findViewById(R.id.page_indicator)
    }

}
