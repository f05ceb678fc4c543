/*
 * Renders a live post that carries images. The shared live header is bound through LiveInfoHelper.
 * The first image URL is then shown at full screen width, with a height scaled to keep the image's
 * own proportions. When the other branch of ifNotEmptyOrElse runs, the image view is hidden.
 */
package cn.branonex.newenergycar.ui.live.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.live.LiveImageModel
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.ifNotEmptyOrElse
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * 直播
 */
class LiveImageBinder : ItemViewBinder<LiveImageModel, LiveImageBinder.LiveImageHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): LiveImageHolder {
        return LiveImageHolder(parent.inflate2(R.layout.live_item_image))
    }

    override fun onBindViewHolder2(holder: LiveImageHolder, liveImage: LiveImageModel) {
        LiveInfoHelper.bindLive(holder, liveImage)
        // Inside apply, visibility refers to imageView, so each bind sets it to shown or hidden
        // and a reused holder never keeps an older state.
        holder.imageView.apply {
            liveImage.image.ifNotEmptyOrElse({
                val item = it[0]
                val size = ImageUrls.parseSize(item)
                holder.imageView.layoutParams.also {
                    it.width = screenWidth
                    // Height scales the size parsed from the URL to the screen width. For example,
                    // a 1200x800 image on a 1080 px screen gets 800 * 1080 / 1200 = 720 px; the
                    // float multiply avoids integer truncation before the division.
                    it.height = (size.height.toFloat() * it.width / size.width).toInt()
                }
                holder.imageView.showImage(item)
                visibility = View.VISIBLE
            }, {
                visibility = View.GONE
            })
        }
    }

    class LiveImageHolder(itemView: View) : LiveItemViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.ivContent)

    }

}
