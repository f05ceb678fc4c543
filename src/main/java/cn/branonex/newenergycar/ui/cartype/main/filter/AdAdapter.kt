/*
 * Binds CarAdModel items, which SpellingListFragment registers, to a banner image that opens the
 * ad's link on tap. The image view is sized before loading. Its width is the screen width minus
 * 15dp on each side, and its height keeps the picture's aspect ratio as ImageSizeUtils reports it
 * for the image address.
 */
package cn.branonex.newenergycar.ui.cartype.main.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarAdModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class AdAdapter : ItemViewBinder<CarAdModel, AdAdapter.AdViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdViewHolder {
        val itemView = parent.inflate2(R.layout.item_row_car_type_ad_layout, false)
        return AdViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: AdViewHolder, item: CarAdModel) {
        val imageSize = ImageSizeUtils.getImageSize(item.img)
        val width = imageSize.width
        val height = imageSize.height
        val h: Int
        // Example: a 1000x500 image on a 1080px screen where 15dp is 45px gives a width of 990 and
        // h = 500 / 1000 * 990 = 495. A zero dimension leaves h at 0, which selects the fallback
        // below.
        if (width != 0 && height != 0) {
            h = (height * 1f / width * (screenWidth - dipToPxInt(15) * 2)).toInt()
        } else {
            h = 0
        }

        val layoutParams = holder.image.layoutParams
        // This is the same width used for h above. With the 990px example, the fallback height is
        // 990 * 9 / 16 = 556.875, truncated to 556.
        val w = screenWidth - dipToPxInt(15) * 2
        layoutParams.width = w
        // Without a usable image size, fall back to a 16:9 ratio
        layoutParams.height = if (h == 0) (w * 9 / 16f).toInt() else h

        holder.image.showImage(item.img)
        holder.itemView.setOnClickListener {
            holder.getViewHolderContext().openBrowser(item.link)
        }
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.ivAd)
    }
}
