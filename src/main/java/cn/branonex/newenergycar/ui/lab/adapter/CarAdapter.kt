/*
 * Turns each LabMainCarReleaseModel into a car card in a RecyclerView list built on
 * ItemViewBinder. onCreateViewHolder2 inflates item_car_brief, and CarViewHolder looks up the
 * image and title views once. onBindViewHolder2 then sizes the image, loads it, sets the title
 * from the model and makes a tap open the model's link in a browser.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.utils.ImageSizeHelper
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class CarAdapter : ItemViewBinder<LabMainCarReleaseModel, CarAdapter.CarViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarViewHolder {
        val view = parent.inflate2(R.layout.item_car_brief)
        return CarViewHolder(view)
    }

    override fun onBindViewHolder2(holder: CarViewHolder, model: LabMainCarReleaseModel) {
        // The size comes from the screen width minus 15dp on each side. If dipToPxInt(15) is 45, a
        // screen width of 1080 gives 990. The lambda writes into the existing layout params.
        ImageSizeHelper.applySize(screenWidth - dipToPxInt(15) * 2) { w, h ->
            holder.logo.layoutParams.also {
                it.width = w
                it.height = h
            }
        }
        holder.logo.showImage(model.image)
        holder.title.text = model.car_name
        // A new listener is set on every bind and replaces the previous one, so a recycled card
        // opens the link of the model it now shows.
        holder.itemView.setOnClickListener {
            holder.getViewHolderContext().openBrowser(model.link)
        }
    }

    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, and every later bind reuses them.
         */
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
    }

}
