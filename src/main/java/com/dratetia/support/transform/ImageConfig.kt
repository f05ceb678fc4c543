package com.dratetia.support.transform

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.Target

/**
 * Image options written as a chain in Kotlin: [Builder] is an [ImageRequest2.ImageRequestBuilder]
 * whose chain keeps the Builder type and which adds the [Builder.isCircle] and [Builder.isBlur]
 * switches; [Builder.build] gives the [ImageRequest2] that [ImageLoader.load] takes.
 */
class ImageConfig private constructor() {

    open class Builder : ImageRequest2.ImageRequestBuilder() {

        /** Cropped to a circle. */
        val isCircle: Builder
            get() {
                circle()
                return this
            }

        /** Blurred. */
        val isBlur: Builder
            get() {
                blur()
                return this
            }

        override fun url(url: String?): Builder = apply { super.url(url) }
        override fun into(view: ImageView?): Builder = apply { super.into(view) }
        override fun target(target: Target<*>?): Builder = apply { super.target(target) }
        override fun placeholder(drawable: Drawable?): Builder = apply { super.placeholder(drawable) }
        override fun placeholder(drawableRes: Int): Builder = apply { super.placeholder(drawableRes) }
        override fun centerCrop(): Builder = apply { super.centerCrop() }
        override fun fitCenter(): Builder = apply { super.fitCenter() }
        override fun roundCorner(radiusDp: Int): Builder = apply { super.roundCorner(radiusDp) }
        override fun alignment(alignment: ImageRequest2.ImageAlignment?): Builder = apply { super.alignment(alignment) }
        override fun dontAnimate(): Builder = apply { super.dontAnimate() }
        override fun fadeIn(): Builder = apply { super.fadeIn() }
    }
}
