/*
 * Shows a list of hot cars, each row with a name, a logo image and an optional tag, and opens the
 * car detail screen when a row with car data is tapped. setItems swaps in the whole list and
 * triggers a full rebind. onCreateViewHolder inflates a single row type, and onBindViewHolder
 * fills it from the item at that position, resetting every field when the item has no car data.
 */
package cn.branonex.newenergycar.ui.main.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.CarInfoModel
import cn.branonex.newenergycar.model.main.MainHotCarModel
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.showImageWithBuilder
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.support.transform.ImageConfig

class CarListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var items: List<MainHotCarModel> = ArrayList()
  fun setItems(data: List<MainHotCarModel>) {
    items = data
    // Rebinds every visible row, since no per-item change is computed.
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever creates a CarViewHolder.
    val vh = holder as CarViewHolder
    val item = items[position]
    vh.name.text = item.title
    val carInfo = item.carInfo
    if (carInfo != null) {
      vh.logo.showImageWithBuilder(carInfo.image,
        ImageConfig.Builder().placeholder(R.drawable.ic_car_type_holder)
      )
      // A null, empty or whitespace-only tag hides the label instead of showing an empty one.
      if (carInfo.tag.isNullOrBlank()) {
        vh.tag.visibility = View.GONE
      } else {
        vh.tag.visibility = View.VISIBLE
        vh.tag.text = carInfo.tag
      }
      holder.itemView.setOnClickListener(
        CarItemClickListener(
          carInfo, vh, holder, item
        )
      )
    } else {
      // Rows are recycled, so every field set in the other branch is reset here; otherwise a row
      // without car data would keep the previous row's click target, logo and tag.
      holder.itemView.setOnClickListener(null)
      vh.logo.setImageResource(R.drawable.ic_car_type_holder)
      vh.tag.visibility = View.GONE
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = parent.inflate2(R.layout.adapter_hot_car_item)
    return CarViewHolder(view)
  }

  inner class CarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logo: ImageView = view.findViewById(R.id.ivCarLogo)
    val name: TextView = view.findViewById(R.id.tvCarName)
    val tag: TextView = view.findViewById(R.id.tvTag)
  }

  class CarItemClickListener(
    private val carInfo: CarInfoModel,
    carViewHolder: CarViewHolder,
    private val holder: RecyclerView.ViewHolder,
    private val item: MainHotCarModel
  ) : View.OnClickListener {
    /**
     * Logs the click with the item's title before opening the detail screen for carInfo.id.
     */
    override fun onClick(view: View) {
      holder.getViewHolderContext().trackEvent("event_main_hotcar", item.title)
      CarDetailActivity.launch(view.context, carInfo.id)
    }
  }
}
