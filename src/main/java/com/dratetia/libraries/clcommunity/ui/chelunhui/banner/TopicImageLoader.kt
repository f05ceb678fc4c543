/*
 * Helpers that put topic media into image views. bindVideoCover passes the topic's video list to
 * ifCollectionNotEmpty, with VideoCoverCallback for the non-empty case and HideVideoCallback for
 * the empty one. The three load methods pair list entries with the given views by index and
 * forward each pair to the main ImageLoader.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.content.Context
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import kotlin.math.min

object TopicImageLoader {
    fun bindVideoCover(context: Context, model: MainTopicModel, pic: ImageView) {
        val hideVideoCallback = HideVideoCallback(pic)
        ifCollectionNotEmpty(model.video, VideoCoverCallback(pic, model, context), hideVideoCallback)
    }

    fun loadImageModels(list: List<ImageModel>?, roundedCornerRadius: Float, vararg images: ImageView) {
        // Loads only as many images as both sides have. For example, 5 models and 3 views load 3,
        // and a null list loads none. Views beyond the list are left untouched.
        val size = min(list?.size ?: 0, images.size)
        for (i in 0 until size) {
            ImageLoader.loadImage(
                    list?.get(i)?.url,
                    images[i],
                    roundedCornerRadius,
                    4)
        }
    }

    fun loadImageUrls(list: List<String>?, roundedCornerRadius: Float, vararg images: ImageView) {
        val size = min(list?.size ?: 0, images.size)
        for (i in 0 until size) {
            ImageLoader.loadImage(
                    list?.get(i),
                    images[i],
                    roundedCornerRadius,
                    4)
        }
    }

    fun loadImageUrlsDefault(list: List<String>?, vararg images: ImageView) {
        val size = min(list?.size ?: 0, images.size)
        for (i in 0 until size) {
            // Same index pairing as above, but uses the loader overload that takes no corner
            // radius.
            ImageLoader.loadImage(list?.get(i), images[i], 4)
        }
    }
}
