/*
 * Shows a MainBannerResponse as one full-width image pager with a dot indicator inside a list. The
 * holder finds the pager and indicator once. onBindViewHolder2 sets the pager up only while it has
 * no adapter, then pushes the image list on every bind. Because setup depends on that missing
 * adapter, a recycled holder keeps the height, adapter and indicator wiring from its first bind.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.main.home.ImageBannerAdapter
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.widget.AutoViewPager
import cn.branonex.newenergycar.widget.incicator.DotsIndicator
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class BannerDelegate : ItemViewBinder<MainBannerResponse, BannerDelegate.BannerHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerHolder {
        val itemView = parent.inflate2(R.layout.layout_single_banner)
        return BannerHolder(itemView)
    }

    override fun onBindViewHolder2(holder: BannerHolder, model: MainBannerResponse) {
        var adapter = holder.pager.adapter as ImageBannerAdapter?
        model.data?.let {
            // Only the first bind on a holder sizes the pager from the first entry's image and
            // attaches an ImageBannerAdapter. Later binds keep that height even if the new first
            // image has other proportions, and the list must not be empty at that first bind.
            if (adapter == null) {
                it[0]?.img.let { img ->
                    val originSize = ImageSizeUtils.getImageSize(img)
                    // Scales the image by screen width over image width. With a 1080 px screen
                    // and a 750x300 image, the ratio is 1.44 and the pager is 432 px tall.
                    val ratio = screenWidth * 1F / originSize.width
                    val height = originSize.height * ratio
                    holder.pager.layoutParams.height = height.toInt()
                }

                adapter = ImageBannerAdapter()
                holder.pager.adapter = adapter
                holder.pager.offscreenPageLimit = 3
                holder.indicator.setViewPager(holder.pager)
            }

            // Runs on every bind with non-null data, so the adapter shows the latest list; null
            // data leaves the previous images in place.
            adapter?.setImages(it)
        }
    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pager: AutoViewPager = itemView.findViewById<View>(R.id.vp_pager) as AutoViewPager
        val indicator: DotsIndicator = itemView.findViewById<View>(R.id.dots_indicator) as DotsIndicator
    }
}
