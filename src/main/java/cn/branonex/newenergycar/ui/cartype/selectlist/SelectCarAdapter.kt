/*
 * Shows CarCompareDbModel entries as checkbox rows, keeping two flags per model: one for
 * comparison and one for deletion. editMode picks which flag the checkbox shows and which one a
 * click toggles, and setEditMode clears every delete flag whenever it is called. addModel,
 * setModels, removeAt, removeByName and clear each change the list and then notify; getModels
 * returns the backing list itself, not a copy.
 */
package cn.branonex.newenergycar.ui.cartype.selectlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model2.CarCompareDbModel

class SelectCarAdapter(private val context: Context?): RecyclerView.Adapter<SelectCarAdapter.SelectCarViewHolder>() {


    private val models = mutableListOf<CarCompareDbModel>()
    private var listener: OnCarSelectListener? = null

    private var editMode = false

    /**
     * Ids equal positions, so an item's id changes whenever rows above it are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return models.size
    }

    fun addModel(model: CarCompareDbModel) {
        // New models go to the top, and the range refresh then rebinds every row.
        models.add(0, model)
        notifyItemInserted(0)
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: SelectCarViewHolder, position: Int) {
        // Reads the model by the holder's current adapter position rather than by the position
        // argument.
        val model = models[holder.adapterPosition]
        holder.nameView.text = model.fullName
        if (editMode) {
            holder.checkBox.isChecked = model.localDeleteSelect
        } else {
            holder.checkBox.isChecked = model.localCompareSelect
        }

        holder.itemRoot.setOnClickListener {
            listener?.let { l ->
                val isChecked = holder.checkBox.isChecked
                if (editMode) {
                    model.localDeleteSelect = !isChecked
                } else {
                    model.localCompareSelect = !isChecked
                }
                holder.checkBox.isChecked = !isChecked
                l.onItemClick(it, holder.adapterPosition, model)
            }
        }


        holder.itemRoot.setOnLongClickListener {
            listener?.onItemLongClick(it, holder.adapterPosition, model)
            // Returning true consumes the long press, so no normal click follows it.
            return@setOnLongClickListener true
        }
    }

    fun setModels(mList: List<CarCompareDbModel>) {
        models.clear()
        models.addAll(mList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCarViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_select_car, parent, false)
        return SelectCarViewHolder(itemView)
    }

    class SelectCarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemRoot = view

        val checkBox: CheckBox = view.findViewById(R.id.car_checkbox)
        val nameView: TextView = view.findViewById(R.id.car_name)

    }

    fun setListener(listener: OnCarSelectListener) {
        this.listener = listener
    }

    interface OnCarSelectListener {

        fun onItemClick(view: View, position: Int, model: CarCompareDbModel)

        fun onItemLongClick(view: View, position: Int, model: CarCompareDbModel)
    }

    fun removeAt(position: Int) {
        models.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed index onward so they pick up their new positions.
        notifyItemRangeChanged(position, itemCount)
    }

    fun clear() {
        // The count is taken before clearing because itemCount reads models.size.
        val count = itemCount
        models.clear()
        notifyItemRangeRemoved(0, count)
    }

    fun getModels(): List<CarCompareDbModel> {
        return models
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        models.forEach {
            it.localDeleteSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Entries are matched by carTypeId, not by name. Every model whose id equals any given string
     * is removed, and strings with no match are ignored.
     */
    fun removeByName(list: List<String>) {
        val deleteList = mutableListOf<CarCompareDbModel>()
        list.forEach { item ->
            models.forEach {
                if (it.carTypeId == item) {
                    deleteList.add(it)
                }
            }
        }
        models.removeAll(deleteList)
        notifyDataSetChanged()
    }

}
