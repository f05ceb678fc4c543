/*
 * Binds CarTypeModel items into item_car_type rows. Each row shows a title, a power, gear and
 * transmission line, a guide price and a subsidy price, and wires four actions: open the config
 * detail screen, add to comparison, open the expense calculator and ask for a floor price. A
 * CarCompareDao is built only when a non-null context is given. It decides whether the compare
 * button is enabled and stores added cars; with a null context the whole compare block is skipped.
 * setFilter stores the series name that goes into the saved comparison name.
 */
package cn.branonex.newenergycar.ui.cartype.item

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model2.CarCompareDbModel
import cn.branonex.newenergycar.event.SeriesEventMarker
import cn.branonex.newenergycar.model.car.CarTypeModel
import cn.branonex.newenergycar.carcompare.CarCompareDao
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.baojia.AskFloorPriceNewActivity
import cn.branonex.newenergycar.ui.baojia.CarConfigDetailFragment
import cn.branonex.newenergycar.ui.cartype.CarModelListFragment
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class CarTypeItemAdapter(context: Context?, private val compareListener: CarModelListFragment.CarModelClickListener?) : ItemViewBinder<CarTypeModel, CarTypeItemAdapter.CarTypeViewHolder>() {

    /**
     * Stays null when the adapter was built with a null context, and every compare step is then
     * skipped.
     */
    private var compareManager: CarCompareDao? = null

    private var brandName: String? = null

    private var seriesName: String? = null

    init {
        context?.let {
            compareManager = CarCompareDao(it.applicationContext as Application)
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarTypeViewHolder {
        return CarTypeViewHolder(
                inflater.inflate(R.layout.item_car_type, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: CarTypeViewHolder, carType: CarTypeModel) {

        holder.titleView.text = "${carType.marketAttribute?.year} 款 ${carType.carName}"
        // An empty horse power or gear count leaves an empty slot, so horsePower "150", gearNum
        // null and transType "AT" give "150马力  AT" with two spaces.
        holder.infoView.text = String.format("%s %s %s", if (carType.horsePower.isNullOrEmpty()) "" else "${carType.horsePower}马力",
                if (carType.gearNum.isNullOrEmpty()) "" else "${carType.gearNum}档", carType.transType)
        holder.guidePriceView.text = String.format("指导价 %s", carType.marketAttribute?.officialReferPrice)
        // TextUtils.isEmpty treats a null marketAttribute, a null subsidyPrice and an empty one
        // alike, all showing the fallback text.
        holder.priceView.text = if (TextUtils.isEmpty(carType.marketAttribute?.subsidyPrice)) {
            "暂无"
        } else {
            "${carType.marketAttribute?.subsidyPrice}万起"
        }
        // Rows are recycled, so both branches set the enabled state and text explicitly instead of
        // relying on the layout's defaults.
        compareManager?.let { manager ->
            if (manager.containsCar(carType.carId)) {
                holder.compareButton.isEnabled = false
                holder.compareButton.text = "已加入对比"
            } else {
                holder.compareButton.isEnabled = true
                holder.compareButton.text = "加对比"
                // On click, the handler tracks the event, passes the add image to the fragment's
                // listener, disables the button, saves the car under its full name and posts
                // SeriesEventMarker on the default EventBus; the label changes only on a later
                // bind, once containsCar finds the car.
                holder.compareButton.setOnClickListener {
                    holder.getViewHolderContext().trackEvent("260_car_detail", "加入对比")
                    compareListener?.performClick(holder.addImage)
                    // Year, series and car name are joined without spaces and a null series adds
                    // nothing: year 2020, series null and car "X" give "2020款X".
                    val fullName = "${carType.marketAttribute?.year}款${seriesName ?: ""}${carType.carName}"
                    holder.compareButton.isEnabled = false
                    manager.saveCar(CarCompareDbModel(carType.carId, fullName))
                    EventBus.getDefault().post(SeriesEventMarker())
                }
            }
        }

        holder.itemView.setOnClickListener {
            val args = Bundle()
            args.putString("extra_string_car_type_id", carType.carId)
            // Sent as a string one below the adapter position, so position 3 gives "2"; the car id
            // is stored under two keys.
            args.putString("pos", (holder.adapterPosition - 1).toString() )
            args.putString("refer", carType.carId )
            ContainerActivity.startFromContext(holder.getViewHolderContext(), CarConfigDetailFragment::class.java, args)
        }
        holder.calcButton.setOnClickListener {
            holder.getViewHolderContext().trackEvent("260_car_detail", "计算器")
            CarExpenseCalculatorActivity.start(holder.getViewHolderContext(), carType.carId, null, true)
        }
        holder.priceButton.setOnClickListener {
            holder.getViewHolderContext().trackEvent("260_car_detail", "询底价")
            AskFloorPriceNewActivity.start(it.context, carType.carId, 1000, 1, "", 0, "")
        }
    }

    class CarTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val infoView: TextView = itemView.findViewById(R.id.tvInfo)
        val guidePriceView: TextView = itemView.findViewById(R.id.tvGuidePrice)
        val priceView: TextView = itemView.findViewById(R.id.tvPrice)
        val compareButton: TextView = itemView.findViewById(R.id.btCompare)
        val calcButton: TextView = itemView.findViewById(R.id.btCal)
        val addImage: ImageView = itemView.findViewById(R.id.ivAdd)
        val priceButton: Button = itemView.findViewById(R.id.btPrice)
    }

    /**
     * Only stores the names; seriesName is read when the compare button is clicked, so a later
     * call still affects rows that are already bound.
     */
    fun setFilter(brand: String?, series: String?) {
        brandName = brand
        seriesName = series
    }
}
