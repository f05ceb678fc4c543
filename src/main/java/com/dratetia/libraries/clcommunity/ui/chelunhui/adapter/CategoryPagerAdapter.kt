/*
 * Builds one ViewPager page per category, picking the page fragment from the category's type and
 * the tab label from its title. setCategories rebuilds the fragments and the categories together,
 * so index i in both lists refers to the same category. Before its first call getCount is 0.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.CarSeriesFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.RoundTableFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.TopicListFragment

internal class CategoryPagerAdapter(fm: FragmentManager, private val forumType: Int) :
    FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private var categories: List<CircleMainModel> = ArrayList()

    fun setCategories(categories: List<CircleMainModel>) {
        fragments.clear()
        for (category in categories) {
            // Type 1 gives a round-table page, type 2 a car-series page, and any other type a
            // topic list for that category id; for example, types [1, 7] give two pages.
            when (category.type) {
                1 -> {
                    fragments.add(RoundTableFragment.newInstance(forumType))
                }
                2 -> {
                    fragments.add(CarSeriesFragment.newInstance(forumType))
                }
                else -> {
                    fragments.add(TopicListFragment.newInstance(category.id, forumType))
                }
            }
        }
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].title
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * POSITION_NONE lets the pager rebuild its pages after a new category list arrives.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
