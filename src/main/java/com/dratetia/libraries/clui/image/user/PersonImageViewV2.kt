/*
 * Builds an avatar from an inflated layout that holds a Fresco SimpleDraweeView and a VIP badge
 * ImageView. The constructor reads a border width and a default image from the PersonHeadImageView
 * attributes. It makes the avatar circular, adds a white border when the width is positive, and
 * shows the badge. setCorner swaps the circle for rounded corners, and setAvatar loads an image
 * through ImageLoader and toggles the badge. clipChildren is turned off on the parent twice: in
 * the constructor, and again once attached, because the parent is usually unset while the
 * constructor runs; this lets the view draw past its own bounds.
 */
package com.dratetia.libraries.clui.image.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.image.ImageLoader
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class PersonImageViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: SimpleDraweeView
    private val vipView: ImageView

    init {
        DensityUtils.dp2px(30F)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PersonHeadImageView,
            defStyleAttr,
            0
        )
        // -1 marks an absent attribute. Only a value above 0 adds a border, whose width is
        // converted from dp to pixels.
        val defaultPFrame = typedArray.getFloat(R.styleable.PersonHeadImageView_pFrame, -1F)
        val defaultSrcImage = typedArray.getResourceId(R.styleable.PersonHeadImageView_srcImage, -1)
        typedArray.recycle()

        View.inflate(context, R.layout.clui_item_headview, this)
        avatarView = findViewById(R.id.ivAvatarView)
        vipView = findViewById(R.id.ivVip)

        avatarView.adjustViewBounds = true
        val hierarchy = avatarView.hierarchy
        val roundingParams = hierarchy.getRoundingParams()
        // Only an existing RoundingParams is changed. If the hierarchy has none, neither the
        // circle nor the border is applied.
        if (roundingParams != null) {
            roundingParams.setRoundAsCircle(true)
            if (defaultPFrame > 0) {
                // -1 is the ARGB int for opaque white.
                roundingParams.setBorderColor(-1)
                roundingParams.setBorderWidth(DensityUtils.dp2pxFloat(defaultPFrame))
            }
            hierarchy.setRoundingParams(roundingParams)
        }
        // getResourceId returns -1 when the attribute is unset, so only a real, positive resource
        // id is shown.
        if (defaultSrcImage > 0) {
            avatarView.setActualImageResource(defaultSrcImage)
        }

        setVipImgVisible(true)
        disableParentClip()
    }

    private fun disableParentClip() {
        // 关闭父 ViewGroup 的裁切属性
        (parent as? ViewGroup)?.let {
            it.clipChildren = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disableParentClip()
    }

    /**
     * 设置边角
     */
    fun setCorner(corner: Float) {
        // The 5F radius is overwritten at once by setCornersRadius(corner). These new params
        // replace the circle and any border set in the constructor.
        val roundingParams = RoundingParams.fromCornersRadius(5F)
        roundingParams.setRoundAsCircle(false)
        roundingParams.setCornersRadius(corner)
        avatarView.hierarchy.setRoundingParams(roundingParams)
    }

    fun setVipImgVisible(isShow: Boolean) {
        if (isShow) {
            vipView.visibility = View.VISIBLE
        } else {
            vipView.visibility = View.GONE
        }
    }

    fun setAvatar(head: String?, vipShow: Boolean) {
        ImageLoader.loadImage(avatarView, head)
        setVipImgVisible(vipShow)
    }

}
