/*
 * Fills this LinearLayout with one badge per user identity: an image when the identity has a
 * non-blank pic, otherwise a pill-shaped text label. Every badge is 16dp tall with a 4dp end
 * margin and opens identity.link in a browser when tapped. setIdentities also hides the whole view
 * when there is nothing to show, while setIdentity only replaces the content.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView

class PersonalIdentityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private fun createTextIdentity(identity: UserInfo.UserIdentity): TextView {
        val title = identity.title
        val colorString = identity.titleColor ?: "#3081F2"
        val bgColor = identity.bgColor ?: "#D4E5FC"
        // A null color string falls back to the default first. A string that Color.parseColor
        // rejects, such as "#12", falls back to the same default through runCatching instead of
        // throwing.
        val color = runCatching { Color.parseColor(colorString) }.getOrElse { Color.parseColor("#3081F2") }
        val intBgColor = runCatching { Color.parseColor(bgColor) }.getOrElse { Color.parseColor("#D4E5FC") }
        return TextView(context).apply {
            val padding = DensityUtils.dp2px(5f)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(16f)
            ).apply {
                MarginLayoutParamsCompat.setMarginEnd(this, DensityUtils.dp2px(4f))
            }
            text = title
            setTextColor(color)
            textSize = 12f
            background = PaintDrawable(intBgColor).apply {
                // This radius is above half the 16dp height, so both ends are rounded fully into a
                // pill.
                setCornerRadius(100f)
            }
            maxLines = 1
            setPadding(padding, 0, padding, 0)
            gravity = Gravity.CENTER

            setOnClickListener {
                openBrowser(context, identity.link)
            }
        }
    }

    private fun createIconView(identity: UserInfo.UserIdentity): ImageView {
        return SimpleDraweeView(context).apply {
            setImageURI(identity.pic)
            // For a pic whose parsed size is 60x20 at 3x density, the height is 48px and the width
            // is 48 * 60 / 20 = 144px; multiplying before dividing keeps the precision.
            val size = ImageUrls.parseSize(identity.pic)
            setOnClickListener {
                openBrowser(context, identity.link)
            }
            // width keeps the icon's aspect ratio at a fixed 16dp height
            layoutParams = LinearLayout.LayoutParams(
                ((DensityUtils.dp2px(16f) * size.width).toFloat() / size.height).toInt(),
                DensityUtils.dp2px(16f)
            ).apply {
                MarginLayoutParamsCompat.setMarginEnd(this, DensityUtils.dp2px(4f))
            }
        }
    }

    private fun createIdentityView(identity: UserInfo.UserIdentity): View {
        return if (identity.pic.isNullOrBlank()) {
            createTextIdentity(identity)
        } else {
            createIconView(identity)
        }
    }

    /**
     * Visibility is left as it is, unlike in setIdentities; a null identity just empties the view.
     */
    fun setIdentity(identity: UserInfo.UserIdentity?) {
        removeAllViews()
        if (identity != null) {
            addView(createIdentityView(identity))
        }
    }

    /**
     * Badges are added in list order. Visibility is set back to VISIBLE on non-empty input because
     * an earlier empty call may have set it to GONE.
     */
    fun setIdentities(identities: List<UserInfo.UserIdentity>?) {
        removeAllViews()
        if (identities.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        identities.forEach {
            addView(createIdentityView(it))
        }
    }

}
