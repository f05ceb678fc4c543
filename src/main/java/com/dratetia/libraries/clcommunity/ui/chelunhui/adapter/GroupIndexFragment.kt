/*
 * Adapts a grouped forum list for a sticky-header RecyclerView with a side index bar. Items that
 * share a group string share one header, and the side bar jumps to the first item whose group
 * starts with the tapped letter.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.CarSeriesAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.RecyclerViewSideBar
import com.dratetia.support.cllistfragment.FragmentListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

internal class GroupIndexFragment(
    private val viewType: Int,
    click: (HostForum) -> Unit,
) : FragmentListAdapter(),
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, RecyclerViewSideBar.SideBarIndex {

    init {
        // Load-more paging is turned off for this list.
        setLoadMoreEnabled(false)
        register(HostForum::class.java, CarSeriesAdapter(viewType, click))
    }

    /**
     * Scans from the top and returns the first match, comparing case-insensitively: for c = 'b' an
     * item with group "B" matches. It returns -1 when no item starts with c.
     */
    override fun positionForSection(c: Char): Int {
        for (i in 0 until itemCount) {
            val m = getItem(i) as? HostForum
            if (m?.group?.get(0)?.equals(c, ignoreCase = true) == true) {
                return i
            }
        }
        return -1
    }

    /**
     * Header ids come from the group's hash, so neighbouring items with equal groups sit under one
     * header; items that are not HostForum get -1.
     */
    override fun getHeaderId(position: Int): Long {
        return (getItem(position) as? HostForum)?.let {
            return it.group.hashCode().toLong()
        } ?: -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.clcom_city_list_header, parent, false)
        return HeaderHolder(view, view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val m = getItem(position) as? HostForum
        val group = m?.group ?: "#"
        (holder.itemView as TextView).text = group
    }

    class HeaderHolder(private val headerView: View, itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
