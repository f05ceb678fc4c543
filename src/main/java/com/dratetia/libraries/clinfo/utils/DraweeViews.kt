/*
 * Loads an image URI into a SimpleDraweeView through a Fresco controller and, once the final image
 * arrives, sets the view's aspect ratio to the image's width over height.
 */
package com.dratetia.libraries.clinfo.utils

import android.graphics.drawable.Animatable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

fun SimpleDraweeView.wrapWithAspectRatio(uri: String?): SimpleDraweeView {
    val view = this
    val c = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            if (imageInfo != null) {
                // For example, a 300 by 150 image gives an aspect ratio of 2.0.
                view.aspectRatio = (imageInfo.width.toFloat() / imageInfo.height.toFloat())
            } else {
                // With no image info, the view falls back to a square.
                view.aspectRatio = 1f
            }
        }
    }

    val builder = Fresco.newDraweeControllerBuilder()
    builder.setControllerListener(c)
    this.controller = builder.setUri(uri).build()

    return this
}
