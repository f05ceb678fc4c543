/*
 * Keeps one fragment per tab in a single container and swaps them by detach and attach, so each
 * fragment keeps its instance while hidden. The constructor builds a TabEntry list that runs
 * parallel to tabs. initFragments must be called next to add the tab views and adopt fragments
 * that the FragmentManager already holds under each tag. selectTab then creates a fragment on
 * first use and commits each switch at once.
 */
package cn.branonex.newenergycar

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.tabs.TabData
import cn.branonex.newenergycar.utils.inflate2
import com.google.android.material.tabs.TabLayout
import com.kwad.sdk.R

class TabFragmentController(
    private val activity: AppCompatActivity,
    private val containerId: Int,
    private val tabLayout: TabLayout,
    private val tabs: List<TabData>
) {

    /**
     * args is always null as built here, so every fragment is instantiated without arguments.
     */
    private class TabEntry(val tag: String, val fragmentClass: Class<*>, val args: Bundle?) {
        var fragment: Fragment? = null
    }

    private val tabEntries = mutableListOf<TabEntry>()
    /**
     * The entry whose fragment is attached now; null until the first selectTab.
     */
    private var currentTab: TabEntry? = null

    init {
        for (tab in tabs) {
            tabEntries.add(TabEntry(tab.tag, tab.fragment, null))
        }
    }

    fun initFragments(): TabFragmentController {
        val fragmentManager = activity.supportFragmentManager
        tabs.forEachIndexed { index, tab ->
            addTabView(tab)
            var fragment = fragmentManager.findFragmentByTag(tab.tag)
            // Fragments restored by the FragmentManager after recreation are detached, so none
            // shows until selectTab attaches the chosen one, and the entry reuses them instead of
            // adding a duplicate under the same tag.
            if (fragment != null && !fragment.isDetached) {
                fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
            }
            tabEntries.getOrNull(index)?.fragment = fragment
        }
        return this
    }

    fun selectTab(position: Int) {
        // Out-of-range positions, including -1 from an intent with no tab, are ignored.
        if (position >= tabEntries.size || position < 0) return

        val tabEntry = tabEntries[position]
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Selecting the current tab again skips the detach and only attaches it again.
        if (tabEntry != currentTab) {
            currentTab?.fragment?.let {
                transaction.detach(it)
            }
        }

        if (tabEntry.fragment == null) {
            tabEntry.fragment = Fragment.instantiate(
                activity, 
                tabEntry.fragmentClass.name, 
                tabEntry.args
            )
            transaction.add(containerId, tabEntry.fragment!!, tabEntry.tag)
        } else {
            transaction.attach(tabEntry.fragment!!)
        }

        currentTab = tabEntry
        // State loss is allowed so that a switch after onSaveInstanceState does not throw;
        // executePendingTransactions applies the switch at once, so the fragment is in place when
        // selectTab returns.
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    private fun addTabView(tab: TabData) {
        val customView = tabLayout.inflate2(cn.branonex.newenergycar.R.layout.layout_tab_item, false)
        customView.findViewById<ImageView>(R.id.icon).setImageResource(tab.icon)
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView).setText(tab.title))
    }
}
