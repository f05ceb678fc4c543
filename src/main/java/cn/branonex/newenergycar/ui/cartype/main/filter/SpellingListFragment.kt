/*
 * Acts as a multi-type list adapter for a brand list grouped by spelling, with sticky section
 * headers and a side index bar. The init block maps each model class to its binder, so hot cars,
 * type icons, ads, condition groups and brands share one list. Brand items drive both features.
 * getHeaderId and onBindHeaderViewHolder group and label rows by spelling, and
 * getPositionForSection finds the first brand whose spelling starts with a tapped letter.
 */
package cn.branonex.newenergycar.ui.cartype.main.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.model.car.CarAdModel
import cn.branonex.newenergycar.model.forum.CarTypeHotCar
import cn.branonex.newenergycar.model.forum.CarTypeIcon
import cn.branonex.newenergycar.ui.cartype.main.adapter.CarModelAdapter
import cn.branonex.newenergycar.ui.cartype.main.adapter.HotCarAdapter
import cn.branonex.newenergycar.ui.cartype.main.adapter.TypeIconAdapter
import cn.branonex.newenergycar.widget.RecyclerViewSideBar
import com.dratetia.support.cllistfragment.FragmentListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

open class SpellingListFragment(private val clickListener: (String) -> Unit) : FragmentListAdapter(),
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>,
        RecyclerViewSideBar.SideBarIndex {
    init {
        register(CarTypeHotCar::class.java, HotCarAdapter())
        register(CarTypeIcon::class.java, TypeIconAdapter())
        register(CarAdModel::class.java, AdAdapter())
        register(ConditionGroupModel::class.java, ConditionAdapter())
        // The constructor's click listener is handed to the brand binder only.
        register(CarTypeBrandShowModel::class.java, CarModelAdapter(clickListener))
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_section_sticky_layout, parent, false)
        return SpellingHeaderViewHolder(convertView, convertView)
    }

    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)
        val model = item as? CarTypeBrandShowModel
        // Adjacent brands with equal spelling share one header. Every other item type returns -1,
        // which the sticky-header library treats as having no header.
        return if (model != null) model.spelling.hashCode().toLong() else -1
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val model = item as? CarTypeBrandShowModel
        val textView = holder.itemView as TextView
        // An empty spelling is replaced with # on the model itself, so spelling[0] below cannot
        // fail and later reads of the model see # too.
        if (model?.spelling.isNullOrEmpty() && model != null) model.spelling = "#"
        textView.text = if (model != null) "${model.spelling[0]}  ${model.name}" else null
    }

    override fun getPositionForSection(letter: Char): Int {
        // Scans linearly from the top, comparing the first spelling character case-insensitively,
        // and returns the first match. So b finds the first brand whose spelling starts with B,
        // and -1 means no brand starts with that letter.
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val model = item as? CarTypeBrandShowModel
            val sectionChar  = model?.spelling?.firstOrNull()
            if (sectionChar != null && sectionChar.equals(letter, true)) {
                return i
            }
        }
        return -1
    }

    class SpellingHeaderViewHolder(private val view: View,itemView:View) : RecyclerView.ViewHolder(itemView) {

    }
}
