/*
 * Renders SearchCarItemModel entries as grid cells in search results and opens the car's detail
 * screen on tap. CarHolder inflates the views and looks them up once. Each bind then fills the
 * image, price range, mileage and name, and attaches a new CarClickListener that carries that
 * holder and model.
 */
package cn.branonex.newenergycar.ui.main.search.adapter.car

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.search.SearchCarItemModel
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class CarAdapter : ItemViewBinder<SearchCarItemModel, CarAdapter.CarHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarHolder {
        // Inflates against the parent with attachToRoot set to false, so the view gets the
        // parent's layout params and RecyclerView attaches the view itself.
        return CarHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_car_search_grid,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: CarHolder, model: SearchCarItemModel) {
        holder.image.showImage(model.WhiteCoverImage)
        // Shows the range as "min-max" followed by a fixed suffix, e.g. MinNowMsrp 10.5 and
        // MaxNowMsrp 15.8 give "10.5-15.8万".
        holder.price.text = "${model.MinNowMsrp}-${model.MaxNowMsrp}万"
        holder.mileage.text = "续航${model.ElectricMustMileageConstant}km"
        holder.title.text = model.ModelName
        // A new listener is set on every bind and replaces the recycled row's listener, so a tap
        // always uses the model bound now.
        holder.itemView.setOnClickListener(CarClickListener(holder, model))
    }

    class CarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val price: TextView = itemView.findViewById(R.id.tvPrice)
        val mileage: TextView = itemView.findViewById(R.id.tvMileage)
        val image: ImageView = itemView.findViewById(R.id.ivCar)
    }
}
