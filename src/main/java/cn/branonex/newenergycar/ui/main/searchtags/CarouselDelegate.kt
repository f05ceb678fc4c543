/*
 * Binds a MainBannerResponse to an inset banner pager with an icon page indicator. The first bind
 * on a holder sizes the pager from the first image, scaled to the screen width less the side
 * margins, and installs a BannerPagerAdapter. Every bind then sets the data and reattaches the
 * indicator. A holder recycled for another response keeps its first height and adapter, and a
 * response with null data changes nothing.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.main.home.BannerPagerAdapter
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.widget.AutoViewPager
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.viewpagerindicator.InfiniteIconPageIndicator

class CarouselDelegate : ItemViewBinder<MainBannerResponse, CarouselDelegate.CarouselHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarouselHolder {
        val itemView = parent.inflate2(R.layout.layout_banner_pager)
        return CarouselHolder(itemView)
    }

    override fun onBindViewHolder2(holder: CarouselHolder, model: MainBannerResponse) {
        var adapter = holder.pager.adapter as BannerPagerAdapter?
        val data = model.data
        if (data != null) {
            // The pager has no adapter only the first time this holder is bound, so setup runs
            // once per holder; the first entry must exist then.
            if (adapter == null) {
                data[0]?.img.let { img ->
                    val originSize = ImageSizeUtils.getImageSize(img)
                    // Takes 10 dp off each side. At 3x density that is 1080 - 60 = 1020 px, so a
                    // 750x300 image gives a ratio of 1.36 and a 408 px pager.
                    val pagerWidth = screenWidth * 1F - (dipToPxInt(10) * 2)
                    val ratio = pagerWidth / originSize.width
                    val height = originSize.height * ratio
                    holder.pager.layoutParams.height = height.toInt()
                }

                adapter = BannerPagerAdapter()
                holder.pager.adapter = adapter
                holder.pager.offscreenPageLimit = 3
            }

            adapter?.setData(data)
            // Done after setData so the indicator counts pages from the new list.
            holder.indicator.setViewPager(holder.pager)
            holder.indicator.notifyDataSetChanged()
        }
    }


    class CarouselHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pager: AutoViewPager = itemView.findViewById<View>(R.id.vp_pager) as AutoViewPager
        val indicator: InfiniteIconPageIndicator = itemView.findViewById<View>(R.id.bpi_indicator) as InfiniteIconPageIndicator
    }
}
