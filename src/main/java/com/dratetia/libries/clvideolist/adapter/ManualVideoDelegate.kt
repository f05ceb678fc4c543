/*
 * Binds VideoTopic rows into ManualVideoHolder views showing a cover image and a text line. It
 * does not navigate itself; each click goes to the videoClick callback supplied by the owner.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.VideoTopic

class ManualVideoDelegate(
    val videoClick: (
        from: Int,
        reportKey: String,
        model: VideoTopic
    ) -> Unit
) : ItemViewBinder<VideoTopic, ManualVideoHolder>() {
    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ManualVideoHolder {
        return ManualVideoHolder(
            inflater.inflate(
                R.layout.cl_horizontal_manual_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(
        holder: ManualVideoHolder,
        item: VideoTopic
    ) {
        // Without a video the image is cleared, so a recycled holder does not keep its previous picture.
        item.video?.also { video ->
            val imgUrl =
                if (video.cover?.isEmpty() != false) {
                    // When cover is null, the check null != false is true, so a null cover and an
                    // empty cover both use the url with ".mp4" replaced by ".jpg".
                    video.url?.replace(".mp4", ".jpg")
                } else {
                    video.cover
                }
            holder.image.setImageURI(imgUrl)
        } ?: holder.image.setImageURI(null as String?)
        // Uses the title unless it is null or blank, then the content, then "".
        val content = if (item.title.isNullOrBlank()) item.content ?: "" else item.title

        holder.title.setText(content)
        holder.itemView.setOnClickListener {
            // The position comes from holder.adapterPosition when the click happens and is passed
            // as the callback's from argument.
            videoClick.invoke(holder.adapterPosition, item.reportKey ?: "", item)
        }
    }

}
