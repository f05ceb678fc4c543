/*
 * Binds photo albums to list rows, each showing the album name, a number, an indicator dot and up
 * to three stacked preview images. The row holder's views are the annotated fields of
 * AlbumViewHolder. Each bind first clears all three preview slots, then starts one image load per
 * available photo, in order. A tap on a row passes its album to the activity-scoped
 * PhotoPickViewModel.
 */
package com.branonex.libries.topic.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.viewmodel.PhotoPickViewModel

class AlbumAdapter(context: FragmentActivity) :
    ItemViewBinder<PhotoAlbum, AlbumAdapter.AlbumViewHolder>() {

    /**
     * Fetched from the hosting activity, so this adapter uses the same PhotoPickViewModel instance
     * as anything else that asks that activity for it.
     */
    private val viewModel = ViewModelProviders.of(context).get(PhotoPickViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AlbumViewHolder {
        val view = inflater.inflate(R.layout.cs_album_item_layout, parent, false)
        return AlbumViewHolder(view)
    }

    /**
     * Called for each row as it comes into view. Holders are reused, so every view this method
     * touches is reset on each bind.
     */
    override fun onBindViewHolder2(holder: AlbumViewHolder, album: PhotoAlbum) {
        holder.nameView.text = album.name
        val count = album.count
        // The dot depends on album.count, while the number shown below is album.photos.size. The
        // two can differ.
        holder.dotView.visibility = if (count > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.countView.text = album.photos.size.toString()
        // A reused holder may still show images from an earlier album. Clearing all three slots
        // first keeps unused slots empty, for example the back and center slots of a one-photo
        // album.
        holder.mainImage.setImageDrawable(null)
        holder.centerImage.setImageDrawable(null)
        holder.backImage.setImageDrawable(null)
        // An empty photo list becomes null, so no loads start and the row keeps the cleared slots.
        val photos = if (album.photos.isEmpty()) null else album.photos
        // Stacked previews of the first three photos of the album
        photos?.let {
            ImageRequest2.ImageRequestBuilder().apply {
                url(it[0].path)
                fitCenter()
                into(holder.mainImage)
                centerCrop()
                placeholder(R.drawable.cs_photo_place_holder)
            }.let {
                ImageLoader.load(holder.itemView.context, it.build())
            }
            // The nested size checks stop at the photos that exist. With two photos, only the main
            // and center slots load, and indexes 0 and 1 are read.
            if (it.size > 1) {
                ImageRequest2.ImageRequestBuilder().apply {
                    url(it[1].path)
                    fitCenter()
                    centerCrop()
                    into(holder.centerImage)
                    placeholder(R.drawable.cs_photo_place_holder)
                }.let {
                    ImageLoader.load(holder.itemView.context, it.build())
                }
                if (it.size > 2) {
                    ImageRequest2.ImageRequestBuilder().apply {
                        url(it[2].path)
                        fitCenter()
                        into(holder.backImage)
                        centerCrop()
                        placeholder(R.drawable.cs_photo_place_holder)
                    }.let {
                        ImageLoader.load(holder.itemView.context, it.build())
                    }
                }
            }
        }
        // The listener is replaced on each bind, so a reused row always reports the album it
        // currently shows.
        holder.itemView.setOnClickListener {
            viewModel.selectAlbum(album)
        }
    }

    class AlbumViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("cs_album_name")
        lateinit var nameView: TextView

        @ResourceName("cs_album_count")
        lateinit var countView: TextView

        @ResourceName("cs_album_back")
        lateinit var backImage: ImageView

        @ResourceName("cs_album_center")
        lateinit var centerImage: ImageView

        @ResourceName("cs_album_main")
        lateinit var mainImage: ImageView

        @ResourceName("cs_album_dot")
        lateinit var dotView: View
    }

}
