/*
 * Binds one car-model search-result row. Each CarTypeBrandShowModel fills a CarModelViewHolder
 * with a picture, alias name, dealer price and range label. Tapping the row sends the model's
 * serialID to the listener given at construction. The ItemViewBinder base calls
 * onCreateViewHolder2 to inflate item_car_search_result once per holder and onBindViewHolder2 on
 * every bind, so all per-item state is rewritten there.
 */
package cn.branonex.newenergycar.ui.cartype.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import com.bumptech.glide.load.DecodeFormat
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class CarModelAdapter(private val clickListener: ((serialID: String) -> Unit)) :
    ItemViewBinder<CarTypeBrandShowModel, CarModelAdapter.CarModelViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarModelViewHolder {
        return CarModelViewHolder(parent.inflate2(R.layout.item_car_search_result))
    }

    override fun onBindViewHolder2(holder: CarModelViewHolder, item: CarTypeBrandShowModel) {
        // The "{0}" token in the picture URL is replaced with "3" before loading, and a URL
        // without the token is used as it is.
        val pic = item.carModel.picture.replace("{0}", "3")
        ImageLoader.load(
            holder.getViewHolderContext(), ImageRequest2.ImageRequestBuilder().url(pic)
                .decodeFormat(DecodeFormat.PREFER_ARGB_8888).into(holder.carImage).build()
        )
        holder.titleView.text = item.carModel.aliasName
        holder.detailView.text = item.carModel.dealerPrice
        // A null, empty or "0" range shows a fixed placeholder; otherwise "420" becomes 续航420km.
        item.carModel.must_mileage_constant.apply {
            holder.lifeView.text = if (isNullOrEmpty() || this == "0") "暂无" else "续航${this}km"
        }
        // The listener is set again on each bind, so a recycled row reports the serialID of the
        // item it now shows.
        holder.itemView.setOnClickListener {
            clickListener.invoke(item.carModel.serialID)
        }
    }

    class CarModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val carImage: ImageView = itemView.findViewById(R.id.ivCar)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val detailView: TextView = itemView.findViewById(R.id.tvDetail)
        val lifeView: TextView = itemView.findViewById(R.id.tvLife)
    }
}
