/*
 * Feeds a looping banner ViewPager the same way as BannerPagerAdapter, but without rounded image
 * corners, and it logs an analytics event before each tap opens the banner link. With two or more
 * banners getCount is Integer.MAX_VALUE, positions wrap onto the list by modulo, and
 * getIndicatorCount gives the real count for the dots. One banner gives a single page and no dots.
 * Data is replaced through setData2.
 */
package cn.branonex.newenergycar.ui.main.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.viewpagerindicator.InfiniteIconPagerAdapter

open class TrackedBannerPagerAdapter : PagerAdapter(), InfiniteIconPagerAdapter {

    private val items = ArrayList<BannerModel>()

    /**
     * 真实数据的count
     */
    override fun getIndicatorCount(): Int {
        return if (items.size > 1) {
            items.size
        } else {
            0
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun getCount(): Int {
        return if (items.size > 1) {
            Integer.MAX_VALUE
        } else {
            if (items.size == 1) {
                1
            } else {
                0
            }
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 位置取模获得真实位置
        val item = items[position % items.size]
        val view = ImageView(container.context)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val context = container.context
        val request = ImageRequest2.ImageRequestBuilder()
        request.url(item.img)
        request.centerCrop()
        request.into(view)
        request.placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
        ImageLoader.load(context, request.build())
        container.addView(view)

        view.setOnClickListener {
            // The label number is the wrapped item index plus one. With 3 items, page 4 shows
            // item 4 % 3 = 1 and logs suffix 2.
            container.context.trackEvent("310_electric_lab", "轮播图_${position % items.size + 1}")
            view.context.openBrowser(item.link)
        }
        return view
    }

    /**
     * POSITION_NONE forces every page to be rebuilt after setData2, because each page view
     * captures its item and position when created.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun setData2(data: List<BannerModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getIconResId(index: Int): Int {
        return R.drawable.shape_dot_green
    }
}
