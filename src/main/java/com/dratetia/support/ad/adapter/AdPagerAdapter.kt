/*
 * Bridges an IndicatorAdAdapter to a ViewPager. Page counts and indicator counts come from the
 * wrapped adapter's count, and pages are built by its createView and bindView. With two or more
 * ads the pager reports Integer.MAX_VALUE pages and folds each position back by modulo, so swiping
 * never reaches an end.
 */
package com.dratetia.support.ad.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.viewpagerindicator.InfiniteIconPagerAdapter

/**
 * ViewPager 的适配器，作为该适配器与 [IndicatorAdAdapter] 的连接桥梁
 */
class AdPagerAdapter(adAdapter: IndicatorAdAdapter) : PagerAdapter(), InfiniteIconPagerAdapter {

    /**
     * Replacing the adapter calls notifyDataSetChanged, so the pager asks for its counts again and
     * rebuilds its pages.
     */
    var adapter: IndicatorAdAdapter = adAdapter
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * 当前可显示的view
     */

    var currentView: View? = null
        private set

    /**
     * 导航点数量
     */
    override fun getIndicatorCount(): Int {
        if (adapter.isLoop()) {
            return adapter.getCount()
        }
        // Without looping, a single ad shows no indicator, and zero ads also give 0.
        return if (adapter.getCount() <= 1) 0 else adapter.getCount()
    }

    override fun getIconResId(index: Int): Int {
        return adapter.getIndicatorRes()
    }

    override fun getCount(): Int {
        if (adapter.getCount() > 1) {
            // The count is effectively endless, and getRealPosition maps each pager position back
            // onto the real ads.
            return Integer.MAX_VALUE
        }
        return if (adapter.getCount() == 1) 1 else 0
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes every page be destroyed and built again after notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 3 ads, pager position 7 becomes ad 1.
        var p = getRealPosition(position)

        val view = adapter.createView(container, adapter.getItemViewType(p))
        adapter.bindView(view, p)
        // The view is detached from any earlier parent first, because addView throws when the
        // child already has a parent.
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, o: Any) {
        super.setPrimaryItem(container, position, o)
        currentView = o as? View
    }

    /**
     * 获取真实位置
     *
     * @param position viewPager获取的位置
     * @return  真实位置
     */
    fun getRealPosition(position: Int): Int {
        return if (adapter.getCount() > 0)
            position % adapter.getCount()
        else
            -1
    }
}
