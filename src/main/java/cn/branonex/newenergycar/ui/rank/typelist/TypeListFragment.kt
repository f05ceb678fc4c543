/*
 * A load-more list adapter that keeps one TopRank and shows one of its four RankType lists at a
 * time, each row drawn by TypeAdapter2. setData with a TopRank stores it and shows the all-types
 * list; each load method builds a fresh ItemList from the chosen list, passes it to the inherited
 * setData overload and refreshes the whole list.
 */
package cn.branonex.newenergycar.ui.rank.typelist

import cn.branonex.baojia.widget.listFragment.LoadMoreAdapter
import cn.branonex.newenergycar.model.wallet.RankType
import cn.branonex.newenergycar.model.wallet.TopRank
import cn.branonex.newenergycar.ui.rank.typeitem.TypeAdapter2
import com.dratetia.libraries.clui.adapter.ItemList

class TypeListFragment : LoadMoreAdapter() {
    private var typeData: TopRank? = null

    init {
        register(RankType::class.java, TypeAdapter2())
    }

    fun setData(topRank: TopRank?) {
        this.typeData = topRank
        loadAllTypes()
    }

    fun loadAllTypes() {
        val newItem = ItemList()
        // With no TopRank or a null list an empty ItemList is still set, so the list is cleared
        // rather than left showing the previous selection.
        this.typeData?.all_type?.let {
            newItem.addAll(it)
        }
        setData(newItem)
        notifyDataSetChanged()
    }

    fun loadChargeTypes() {
        val newItem = ItemList()
        this.typeData?.charge_type?.let {
            newItem.addAll(it)
        }
        setData(newItem)
        notifyDataSetChanged()
    }

    fun loadLifeTypes() {
        val newItem = ItemList()
        this.typeData?.life_type?.let {
            newItem.addAll(it)
        }
        setData(newItem)
        notifyDataSetChanged()
    }

    fun loadSpeedTypes() {
        val newItem = ItemList()
        this.typeData?.speed_type?.let {
            newItem.addAll(it)
        }
        setData(newItem)
        notifyDataSetChanged()
    }
}
