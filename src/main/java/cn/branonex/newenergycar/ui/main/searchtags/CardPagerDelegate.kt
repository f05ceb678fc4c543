/*
 * Shows a MainBannerResponse as a full-width card pager with an icon page indicator. Binding
 * creates and sizes a TrackedBannerPagerAdapter only while the pager has none. It then gives the
 * adapter the data and rebinds the indicator every time. Because setup depends on that missing
 * adapter, a recycled holder keeps the height it took from its first data.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.main.home.TrackedBannerPagerAdapter
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.widget.AutoViewPager
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.viewpagerindicator.InfiniteIconPageIndicator

class CardPagerDelegate : ItemViewBinder<MainBannerResponse, CardPagerDelegate.CardPagerHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CardPagerHolder {
        val itemView = parent.inflate2(R.layout.layout_card_pager)
        return CardPagerHolder(itemView)
    }

    override fun onBindViewHolder2(holder: CardPagerHolder, model: MainBannerResponse) {
        var adapter = holder.pager.adapter as TrackedBannerPagerAdapter?
        model.data?.let {
            if (adapter == null) {
                // Reads the first entry, so the list must not be empty when the holder is bound
                // for the first time.
                val originSize = ImageSizeUtils.getImageSize(it[0]?.img)
                // Screen width over image width. A 1080 px screen and a 750x300 image give 1.44,
                // so the pager is 432 px tall.
                val ratio = screenWidth * 1F / originSize.width
                val height = originSize.height * ratio
                holder.pager.layoutParams.height = height.toInt()

                adapter = TrackedBannerPagerAdapter()
                holder.pager.adapter = adapter
                holder.pager.offscreenPageLimit = 3

            }

            adapter?.setData2(it)
            // Reattaching and notifying after setData2 lets the indicator pick up the new page
            // count on each bind.
            holder.indicator.setViewPager(holder.pager)
            holder.indicator.notifyDataSetChanged()
        }
    }

    class CardPagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pager = itemView.findViewById<View>(R.id.vp_pager) as AutoViewPager
        val indicator = itemView.findViewById<View>(R.id.bpi_indicator) as InfiniteIconPageIndicator
    }

}
