/*
 * Builds a fixed-width card with an image, a title and a date, sized to fit the image it shows.
 * bind fills the three views found at construction and then works out the card size that
 * getCurrentWidth and getCurrentHeight return, so read those only after bind.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dratetia.libraries.clinfo.R
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.topic.compose.ImageUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class ClInfoFlashScreenshotView : FrameLayout {

    private lateinit var imageView: SimpleDraweeView
    private lateinit var titleView: TextView
    private lateinit var timeView: TextView

    private var width = DensityUtils.dp2px(360f)
    private var height = DensityUtils.dp2px(166f)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val parent = View.inflate(context, R.layout.clinfo_flash_view_share, this)

        imageView = parent.findViewById(R.id.sdv_img)
        titleView = parent.findViewById(R.id.tv_title)
        timeView = parent.findViewById(R.id.tv_time)
    }

    fun bind(imageUrl: String?, title: String?, timeText: String?) {
        imageView.setImageURI(imageUrl)
        titleView.text = title
        timeText?.let {
            // timeText must be numeric, since toLong throws on any other string. A null timeText
            // leaves the date text as it was.
            timeView.text = DateUtils.formatTimestampOrNow(it.toLong(), "yyyy/MM/dd")
        }

        val imageSize = ImageUrlUtils.parseImageSize(imageUrl)
        val h: Int
        val w = width - DensityUtils.dp2px(32f)
        val whScale = w * 1F / imageSize.x
        // Inside apply, width and height are the image view's LayoutParams fields, not this
        // view's. Example: if w is 984px and the image size is 492x246, whScale is 2 and h is 492.
        imageView.layoutParams = imageView.layoutParams.apply {
            h = (whScale * imageSize.y).toInt()
            width = w
            height = h
        }
        height = DensityUtils.dp2px(166f) + h

        layoutParams = RelativeLayout.LayoutParams(width, height)
    }

    fun getCurrentWidth() = width
    fun getCurrentHeight() = height
}
