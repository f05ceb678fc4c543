/*
 * Feeds banner images to a ViewPager as ImageViews and reports dot icons to an indicator. With two
 * or more items the page count is Integer.MAX_VALUE and positions wrap modulo the list size, so
 * paging seems endless. One item gives one page and no dots. setData replaces the list, and
 * because getItemPosition returns POSITION_NONE the pager rebuilds every page.
 */
package cn.branonex.newenergycar.widget.bannerView

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.BannerModel
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.viewpagerindicator.InfiniteIconPagerAdapter

open class BannerAdapter : PagerAdapter(), InfiniteIconPagerAdapter {
    private val items = ArrayList<BannerModel>()

    override fun getIconResId(index: Int): Int {
        return R.drawable.banner_dot_indicator
    }

    override fun getIndicatorCount(): Int {
        // Returns 0 for a single item, so no dot is drawn when there is nothing to page between.
        return if (items.size > 1) {
            items.size
        } else {
            0
        }
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    override fun getCount(): Int {
        return if (items.size > 1) {
            Integer.MAX_VALUE
        } else if (items.size == 1) {
            1
        } else {
            0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Maps the pager position onto the list, e.g. 3 items and position 7 give 7 % 3 = 1.
        // getCount is 0 for an empty list, so the pager asks for no page then.
        val item: BannerModel = items[(position) % items.size]
        val view = ImageView(container.context)
        val rllp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        view.layoutParams = rllp
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        val context = container.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(item.img)
        builder.dontAnimate()
        builder.into(view)
        builder.placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
        // The request is built only after the target and placeholder are set, so the placeholder
        // shows until the image loads.
        ImageLoader.load(context, builder.build())
        container.addView(view)
        view.setOnClickListener(
            BannerClickListener(
                view,
                item
            )
        )
        return view
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // page key.
        return view === o
    }

    override fun getItemPosition(`object`: Any): Int {
        // 让PagerAdapter能在数据变化时更新图片
        return POSITION_NONE
    }

    fun setData(data: List<BannerModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
