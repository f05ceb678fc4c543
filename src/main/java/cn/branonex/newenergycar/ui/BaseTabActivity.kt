/*
 * A base screen that shows a set of fragments as swipeable pages, with a tab strip above them. On
 * `initViews`, the subclass's `loadFragments` must store the page list and the title list through
 * the two setters. `initTabs` then finds the views, attaches a `TabPagerAdapter` that reads both
 * lists, and links the tabs to the pager. `onTabsReady` runs last, when the wiring is done.
 */
package cn.branonex.newenergycar.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import com.androidkun.xtablayout.XTabLayout

abstract class BaseTabActivity : BaseActivity2() {

    /**
     * Set only through `setFragments`. Reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var fragments: List<Fragment>

    private lateinit var tabTitle: List<String>

    protected lateinit var tabs: XTabLayout

    private lateinit var viewPager: ViewPager

    private lateinit var mPagerAdapter: TabPagerAdapter

    private fun initTabs() {

        tabs = findViewById(R.id.tabs)

        viewPager = findViewById(R.id.vp)

        // The adapter reads `fragments` and `tabTitle` live on each call, so it must be built
        // after `loadFragments` has filled both.
        mPagerAdapter = TabPagerAdapter(supportFragmentManager)

        tabs.setxTabDisplayNum(tabTitle.size)

        viewPager.adapter = mPagerAdapter

        tabs.setupWithViewPager(viewPager)

    }

    protected fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
    }

    protected fun setTabTitles(tabTitles: List<String>) {
        this.tabTitle = tabTitles
    }

    /**
     * Must call both `setFragments` and `setTabTitles`, because `initTabs` reads both right after
     * this returns.
     */
    abstract fun loadFragments()

    override fun initViews() {
        loadFragments()
        initTabs()
        onTabsReady()
    }

    /**
     * Hook for subclasses. By the time it runs, `tabs` and the pager adapter are set.
     */
    protected open fun onTabsReady() {
    }

    protected fun getFragments() = fragments

    protected fun getTabTitles() = tabTitle

    override fun getLayoutId() = R.layout.activity_base_tab

    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        /**
         * Indexes `tabTitle` by page position, so the title list needs at least as many entries as
         * there are fragments, or this throws.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitle[position]
        }

        /**
         * Page ids are plain positions. Page 2 always gets id 2, whichever fragment now sits
         * there.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // Makes the pager rebuild its pages whenever the data set changes
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

}
