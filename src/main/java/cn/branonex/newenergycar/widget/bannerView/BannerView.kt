/*
 * Hosts the banner pager and its dot indicator, both inflated from one layout, with one
 * BannerAdapter shared between them. setData resizes the pager to the screen-width ratio, hands
 * the list to the adapter, then refreshes the indicator so its dots match the new count.
 */
package cn.branonex.newenergycar.widget.bannerView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.widget.AutoViewPager
import com.viewpagerindicator.InfiniteIconPageIndicator

class BannerView(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private lateinit var viewPager: AutoViewPager
    private lateinit var indicator: InfiniteIconPageIndicator
    private lateinit var adapter: BannerAdapter

    init {
        // Inflation must come first, since initViews looks up the pager and indicator among the
        // inflated children.
        View.inflate(this.context, R.layout.home_banner_view, this)
        initViews()
    }

    private fun initViews() {
        viewPager = findViewById(R.id.viewpager)
        indicator = findViewById(R.id.icon_indicator)
        adapter = BannerAdapter()

        with(viewPager) {
            this.adapter = this@BannerView.adapter
        }
        indicator.setViewPager(viewPager)
    }


    fun setData(data: List<BannerModel>) {
        val layoutParams = viewPager.layoutParams
        // Height follows the 750:420 banner ratio from screen width, e.g. 1500 px gives 1500 *
        // 420 / 750 = 840 px.
        layoutParams.height = (screenWidth * 420f / 750f).toInt()
        layoutParams.width = screenWidth
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.offscreenPageLimit = 3
        // The adapter is filled before indicator.notifyDataSetChanged() runs.
        adapter.setData(data)
        indicator.notifyDataSetChanged()
    }


}
