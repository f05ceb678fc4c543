/*
 * Binds photos to square grid cells, each showing the image and a selection marker. The cell size
 * is set once per holder from the screen width and the spacing values in GridItemDecoration. A tap
 * flips the photo's select flag in place, asks for a partial rebind tagged with PAYLOAD_CHECK and
 * then reports the photo to PhotoPickViewModel. The payload bind only refreshes the marker, so the
 * image is not requested again.
 */
package com.branonex.libries.topic.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.branonex.libries.send.R
import com.branonex.libries.topic.compose.GridItemDecoration
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.viewmodel.PhotoPickViewModel

class PhotoAdapter(context: FragmentActivity) :
    ItemViewBinder<PhotoModel, PhotoAdapter.PhotoViewHolder>() {

    private val viewModel = ViewModelProviders.of(context).get(PhotoPickViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): PhotoViewHolder {
        val view = inflater.inflate(R.layout.cs_photo_item_layout, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder2(holder: PhotoViewHolder, photo: PhotoModel) {
        ImageRequest2.ImageRequestBuilder().apply {
            url(photo.path)
            into(holder.photoImage)
            centerCrop()
            centerCrop()
            fitCenter()
            placeholder(R.drawable.cs_photo_place_holder)
        }.let {
            ImageLoader.load(holder.itemView.context, it.build())
        }
        // The marker state comes from the model flag, so a reused cell shows the state of the
        // photo it now holds.
        holder.selectView.isSelected = photo.select
        holder.itemView.setOnClickListener {
            // The model object is changed directly. The notify and the view model call that follow
            // both see the new value.
            photo.select = !photo.select
            adapter.notifyItemChanged(holder.adapterPosition, PAYLOAD_CHECK)
            viewModel.dispatchPhotoChange(photo)
        }
    }

    /**
     * Handles partial rebinds. Only PAYLOAD_CHECK entries are acted on, and any other payload
     * value is ignored.
     */
    override fun onBindViewHolderWithPayloads(
        holder: PhotoViewHolder,
        photo: PhotoModel,
        payloads: MutableList<Any>
    ) {
        payloads.forEach {
            when (it) {
                PAYLOAD_CHECK -> {
                    holder.selectView.isSelected = photo.select
                }
            }
        }
    }

    class PhotoViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {

        @ResourceName("cs_photo_image")
        lateinit var photoImage: ImageView

        @ResourceName("cs_photo_select")
        lateinit var selectView: View

        /**
         * Runs after the annotated fields have been set. Reading photoImage while it is still
         * unset would throw, because it is lateinit.
         */
        init {
            // Square cells, four per row
            val itemWidth = (ScreenUtils.getScreenWidth(itemView.context) -
                    GridItemDecoration.spacing * 3 -
                    GridItemDecoration.topSpacing * 2) / 4
            val params = photoImage.layoutParams
            if (params != null) {
                params.height = itemWidth
                params.width = itemWidth
                photoImage.layoutParams = params
            } else {
                // If the view has no layout params yet, RelativeLayout params of the same square
                // size are created.
                photoImage.layoutParams = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            }
        }

    }

    companion object {

        private const val PAYLOAD_CHECK = "check"

    }

}
