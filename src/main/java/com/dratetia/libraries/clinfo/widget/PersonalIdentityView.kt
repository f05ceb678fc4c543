/*
 * Renders a user's labels as a row of clickable 16dp-tall images. bindData rebuilds the row on
 * each call. Each image's width comes from parseImageSize, which reads a width_height pair
 * embedded in the picture URL, so the slot keeps the image's proportions before it loads. Tapping
 * an image opens the label's link.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.image.ImageSize
import com.facebook.drawee.view.SimpleDraweeView
import java.util.regex.Pattern

class PersonalIdentityView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val sizePattern = Pattern.compile("(\\d+_\\d+\\.)")
    }

    fun bindData(data: List<UserProfile.UserLabel>) {
        // Clears the earlier labels so that repeated calls don't stack duplicates.
        removeAllViews()
        data.forEach { label ->
            val imageView = SimpleDraweeView(context)
            imageView.setImageURI(label.pic)
            val imageSize = parseImageSize(label.pic)
            imageView.setOnClickListener {
                ViewUtils.openUrl(context, label.link)
            }

            // The 16dp height is scaled by the parsed width-to-height ratio, and 4dp is added for
            // the right padding. With 220_48, the width is 220 × 16dp / 48 + 4dp.
            val layoutParams = MarginLayoutParams(
                    ((imageSize.width * DensityUtils.dp2px(16F)).toFloat() / imageSize.height).toInt()
                            + DensityUtils.dp2px(4F), DensityUtils.dp2px(16F))
            imageView.setPadding(0, 0, DensityUtils.dp2px(4F), 0)
            imageView.layoutParams = layoutParams
            addView(imageView)
        }
    }

    private fun parseImageSize(url: String): ImageSize {
        val imageSize = ImageSize()
        if (!TextUtils.isEmpty(url)) {
            val matcher = sizePattern.matcher(url)
            if (matcher.find()) {
                val group = matcher.group()              // e.g. "220_48." in "label_220_48.png"
                val substring1 = group.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                try {
                    imageSize.width = substring1[0].toInt()
                    // The height part keeps the trailing dot, as in "48.", so it is parsed as a
                    // float and then truncated to an int.
                    imageSize.height = substring1[1].toFloat().toInt()
                } catch (e: Exception) {
                }

            }
        }
        return imageSize
    }
}
