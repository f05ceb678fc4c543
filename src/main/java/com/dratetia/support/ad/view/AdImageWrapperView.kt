package com.dratetia.support.ad.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdType

/**
 * Frame around an ad's image that puts the ad's label ("广告", or the label the ad server gives)
 * in one corner, and the ad network's logo when there is one.
 */
class AdImageWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /** label corners, as bind's first argument */
        const val TOP_RIGHT = 1
        const val BOTTOM_RIGHT = 2
        const val BOTTOM_LEFT = 3
    }

    private val labelView: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x66000000)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = (3 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        visibility = View.GONE
    }

    private val logoView: ImageView = ImageView(context).apply {
        visibility = View.GONE
    }

    /** the ad bound last */
    var adData: AdData? = null
        private set

    /** the corner of the label bound last */
    private var labelPosition = BOTTOM_LEFT

    /** the label shown, null when none */
    val labelText: CharSequence?
        get() = if (labelView.visibility == View.VISIBLE) labelView.text else null

    /**
     * Shows [data]'s label in the corner [position] ([TOP_RIGHT], [BOTTOM_RIGHT] or
     * [BOTTOM_LEFT]); an ad without a label and of another type than [AdType.Ad] shows none.
     */
    fun bind(position: Int, data: AdData) {
        adData = data
        val label = data.label?.takeIf { it.isNotEmpty() } ?: if (data.type is AdType.Ad) "广告" else null
        attach(labelView, position)
        labelPosition = position
        if (logoView.parent != null) attach(logoView, if (position == TOP_RIGHT) BOTTOM_LEFT else TOP_RIGHT)
        if (label == null) {
            labelView.visibility = View.GONE
        } else {
            labelView.text = label
            labelView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the ad network's logo in the corner opposite to the label; null or empty hides it.
     */
    fun setAdLogoUrl(url: String?) {
        attach(logoView, if (labelPosition == TOP_RIGHT) BOTTOM_LEFT else TOP_RIGHT)
        if (url.isNullOrEmpty()) {
            logoView.visibility = View.GONE
            return
        }
        logoView.visibility = View.VISIBLE
        Glide.with(context).load(url).into(logoView)
    }

    private fun attach(view: View, position: Int) {
        val gravity = when (position) {
            TOP_RIGHT -> Gravity.TOP or Gravity.END
            BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
            else -> Gravity.BOTTOM or Gravity.START
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity)
        if (view.parent == null) {
            addView(view, params)
        } else {
            view.layoutParams = params
            // keeps the label above the image the layout put in
            view.bringToFront()
        }
    }
}
