/*
 * Supplies the welcome pager with page views built entirely in code, and the page indicator with
 * its dot count and icon. setItems replaces the list and calls notifyDataSetChanged. Because
 * getItemPosition always returns POSITION_NONE, the pager then discards and rebuilds every page.
 * instantiateItem returns each page view as its own key; isViewFromObject compares that key by
 * identity, and destroyItem removes it from the container.
 */
package cn.branonex.newenergycar.ui.welcome

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.welcome.AppWelcomeActivity.WelcomeModel
import com.dratetia.support.clutils.util.DensityUtils
import com.viewpagerindicator.InfiniteIconPagerAdapter

open class WelcomePagerAdapter : PagerAdapter(), InfiniteIconPagerAdapter {
    private val items: MutableList<WelcomeModel> = ArrayList()
    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getIndicatorCount(): Int {
        // A single page or none yields 0, so no dots are drawn; four items yield four.
        return if (items.size > 1) items.size else 0
    }

    override fun getIconResId(position: Int): Int {
        return R.drawable.cll_banner_indicator_selector
    }

    /**
     * Stacks the title, subtitle and image top to bottom in a centered vertical LinearLayout. An
     * empty title or subtitle sets that TextView to GONE, so it takes no space.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = items.get(position)
        val linearLayout = LinearLayout(container.getContext())
        linearLayout.setOrientation(LinearLayout.VERTICAL)
        linearLayout.setGravity(Gravity.CENTER)
        val title = TextView(container.getContext())
        title.setGravity(Gravity.CENTER)
        // -0x1 is 0xFFFFFFFF, opaque white. The title is 24 sp, with fake bold applied on its
        // paint.
        title.setTextColor(-0x1)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        val paint = title.getPaint()
        paint.setFakeBoldText(true)
        if (data.title.isEmpty()) {
            title.setVisibility(View.GONE)
        } else {
            title.setVisibility(View.VISIBLE)
            title.setText(data.title)
        }
        val desc = TextView(container.getContext())
        desc.setGravity(Gravity.CENTER)
        desc.setTextColor(-0x1)
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val internal: Int = DensityUtils.dp2px(10f)
        desc.setPadding(0, internal, 0, internal)
        if (data.subTitle.isEmpty()) {
            desc.setVisibility(View.GONE)
        } else {
            desc.setVisibility(View.VISIBLE)
            desc.setText(data.subTitle)
        }
        val imageView = ImageView(container.getContext())
        // The image gets a fixed box of 329 by 365.3 dp, and FIT_XY stretches the drawable to fill
        // it regardless of its own aspect ratio.
        imageView.setLayoutParams(
            LinearLayout.LayoutParams(
                DensityUtils.dp2px(329f),
                DensityUtils.dp2px(365.3f)
            )
        )
        imageView.setLayoutParams(imageView.getLayoutParams())
        imageView.setScaleType(ImageView.ScaleType.FIT_XY)
        imageView.setImageResource((data.img))
        linearLayout.addView(title)
        linearLayout.addView(desc)
        linearLayout.addView(imageView)
        container.addView(linearLayout)
        return linearLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) container.removeView(obj)
    }

    fun setItems(data: List<WelcomeModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
