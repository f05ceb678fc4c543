/*
 * Lists cities with sticky letter headers and answers side-bar jumps. Header IDs come from each
 * City's group, so consecutive cities with the same group share one header, and headers show that
 * group text or "#". getPositionForSection scans the items in order for the side bar.
 */
package cn.branonex.newenergycar.ui.location.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.city.City
import cn.branonex.newenergycar.widget.RecyclerViewSideBar

import com.dratetia.support.cllistfragment.FragmentListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class CityIndexAdapter : FragmentListAdapter(),
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, RecyclerViewSideBar.SideBarIndex {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city_group_header, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * The sticky-header library shows a new header whenever this ID changes between neighbouring
     * items. All cities with a null group get the same constant ID.
     */
    override fun getHeaderId(position: Int): Long {
        // Items that are not cities get no header; cities without a group share the "#" header
        val city = getItem(position) as? City ?: return -1
        return (city.group?.hashCode() ?: 35).toLong()
    }

    /**
     * The header layout's root must be a TextView, or this cast throws.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cityGroup = getItem(position) as? City
        (holder.itemView as TextView).text = cityGroup?.group ?: "#"
    }

    /**
     * Returns the first position whose group starts with c, ignoring case, or -1 if none does. For
     * example, 'b' matches a city in group "B".
     */
    override fun getPositionForSection(c: Char): Int {
        for (n in 0 until itemCount) {
            val city = getItem(n) as? City
            if (city?.group?.get(0)?.equals(c, true) == true) {
                return n
            }
        }
        return -1
    }
}
