/*
 * Shows a MainIconResponse as a pager of icon pages, five icons to a page, with an icon page
 * indicator. The first bind on a holder fixes the pager at 80 dp and installs a
 * GuideBannerAdapter. Every bind rebuilds the page list with chunkIcons, gives it to the adapter
 * and reattaches the indicator. A null icon list leaves the holder as it was.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.model.main.MainIconResponse
import cn.branonex.newenergycar.ui.main.home.GuideBannerAdapter
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.viewpagerindicator.InfiniteIconPageIndicator

class IconGridDelegate : ItemViewBinder<MainIconResponse, IconGridDelegate.IconGridHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): IconGridHolder {
        val itemView = parent.inflate2(R.layout.layout_icon_pager)
        return IconGridHolder(itemView)
    }

    override fun onBindViewHolder2(holder: IconGridHolder, model: MainIconResponse) {
        var adapter = holder.pager.adapter as GuideBannerAdapter?
        model.iconModels?.let { icons ->
            if (adapter == null) {
                holder.pager.layoutParams.height = dipToPxInt(80)
                adapter = GuideBannerAdapter()
                holder.pager.adapter = adapter
                holder.pager.offscreenPageLimit = 3
            }

            // A new list on each bind, so pages from an earlier bind never mix with the current
            // ones.
            val pages = mutableListOf<List<MainIconModel>>()
            adapter?.let {
                chunkIcons(icons, pages)
                it.setPages(pages)
            }
            holder.indicator.setViewPager(holder.pager)
            holder.indicator.notifyDataSetChanged()
        }
    }

    // Splits the icons into pages of five, padding the last page with empty models
    private fun chunkIcons(list: List<MainIconModel>, accumulator: MutableList<List<MainIconModel>>): List<List<MainIconModel>> {
        // Adds pages to the accumulator and recurses on the rest of the list. Twelve icons give
        // pages of 5, 5 and a last page of 2 padded with 3 empty models. Ten icons give two full
        // pages with no padding.
        return when {
            list.size > 5 -> {
                accumulator.add(list.subList(0, 5))
                chunkIcons(list.subList(5, list.size), accumulator)
            }
            list.size == 5 -> {
                accumulator.add(list)
                accumulator
            }
            else -> {
                val element = mutableListOf<MainIconModel>()
                element.addAll(list.subList(0, list.size))
                (4 - element.size % 5).let { end ->
                    for (i in end downTo 0) { element.add(MainIconModel()) }
                }
                accumulator.add(element)
                accumulator
            }
        }
    }

    class IconGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pager = itemView.findViewById<View>(R.id.vp_pager) as ViewPager
        val indicator = itemView.findViewById<View>(R.id.bpi_indicator) as InfiniteIconPageIndicator
    }

    companion object {}
}
