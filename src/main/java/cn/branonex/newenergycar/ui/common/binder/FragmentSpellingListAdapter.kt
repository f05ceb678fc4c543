package cn.branonex.newenergycar.ui.common.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.model.ModelStub
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * The row that a list's [ModelStub] marks: a slot for the ads of the given zone ids, shown in the
 * fragment's list. A slot whose zone ids are all empty (as the car types tab passes) holds no ad
 * and takes no room.
 */
class FragmentSpellingListAdapter(private val fragment: Fragment?, private val zoneIds: Array<String>) :
        ItemViewBinder<ModelStub, FragmentSpellingListAdapter.SlotHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SlotHolder {
        val container = FrameLayout(parent.context)
        container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SlotHolder(container)
    }

    override fun onBindViewHolder2(holder: SlotHolder, model: ModelStub) {
        holder.itemView.visibility = if (zoneIds.all { it.isEmpty() }) View.GONE else View.VISIBLE
    }

    class SlotHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
