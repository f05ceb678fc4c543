/*
 * Binds CarDetailPicItem items to single image views, loading each url with a loading placeholder.
 * Taps are reported by adapter position through the supplied function reference.
 */
package cn.branonex.newenergycar.ui.cartype.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarDetailPicItem
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageConfig
import kotlin.reflect.KFunction

class ImageAdapter(val click: KFunction<Unit>): ItemViewBinder<CarDetailPicItem, ImageAdapter.ImageViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        val itemView = parent.inflate2(R.layout.item_image, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ImageViewHolder, model: CarDetailPicItem) {
        val url = model.url
        // Fill the "{0}" placeholder of the image url
        var imageUrl = if (!TextUtils.isEmpty(url) && url.contains("{0}")) {
            // Every occurrence of the token gets the same value; an empty url or one without the
            // token is passed on unchanged.
            url.replace("{0}", "8")
        } else {
            url
        }
        holder.imageView.showImageWithBuilder(imageUrl, ImageConfig.Builder().apply {
            placeholder(R.drawable.pic_loading)
        })
        // click is cast to (Int) -> Unit at tap time, so it must reference a function taking one
        // Int; the position is read when the tap happens.
        holder.itemView.setOnClickListener {
            (click as (Int) -> Unit).invoke(holder.adapterPosition)
        }
    }

    class ImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
