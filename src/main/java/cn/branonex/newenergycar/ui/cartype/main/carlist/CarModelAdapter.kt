/*
 * Shows car models as rows in a RecyclerView, formatting each CarTypeModel's year, name,
 * horsepower, gears, transmission and prices into the four text views of a row layout. setItems
 * refills the internal list and triggers a full rebind, and getItemCount and onBindViewHolder both
 * read that same list. A tap on a row hands the bound model back through the rowClickListener
 * given at construction.
 */
package cn.branonex.newenergycar.ui.cartype.main.carlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarTypeModel

class CarModelAdapter(
        private val mContext: Context,
        private val rowClickListener: (CarTypeModel) -> Unit) : RecyclerView.Adapter<CarModelAdapter.CarModelViewHolder>() {
    /**
     * Owned by the adapter. setItems copies the caller's elements into it, so later changes to the
     * caller's list are not seen until setItems is called again.
     */
    private val items = mutableListOf<CarTypeModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CarModelViewHolder, position: Int) {
        val item = items[position]
        // marketAttribute may be null, and %s then renders the year, guide price and subsidy price
        // as the text null.
        holder.nameView.text = String.format(
                "%s款 %s",
                item.marketAttribute?.year,
                item.carName
        )
        holder.detailView.text = String.format(
                "%s马力 %s档 %s",
                item.horsePower,
                item.gearNum,
                item.transType
        )
        holder.guidePriceView.text = String.format(
                "指导价 %s",
                item.marketAttribute?.officialReferPrice
        )
        holder.referencePriceView.text = String.format(
                "%s万起",
                item.marketAttribute?.subsidyPrice
        )
        // The listener captures the model bound at this moment, so a recycled holder reports the
        // item it was most recently bound to.
        holder.itemView.setOnClickListener {
            rowClickListener.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarModelViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_row_car_model, parent, false)
        return CarModelViewHolder(itemView)
    }

    fun setItems(list: List<CarTypeModel>?) {
        // A null list is ignored and the current rows stay. An empty list clears them.
        if (list == null) return
        with(this@CarModelAdapter.items) {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    inner class CarModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.cartype_name)
        val detailView: TextView = itemView.findViewById(R.id.cartype_detail)
        val referencePriceView: TextView = itemView.findViewById(R.id.cartype_reference_price)
        val guidePriceView: TextView = itemView.findViewById(R.id.cartype_guide_price)
    }
}
