/*
 * Shows up to four round avatars in an overlapping row, each loaded through ImageLoader with a
 * default placeholder and a 1dp border in the given color.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.dpToPx
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest

class PkUserView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    fun setAvatars(list: List<UserInfo>?, borderColor: Int) {
        removeAllViews()
        // Null or empty input leaves the view empty. Otherwise only the first four users are
        // drawn; for example, six users give indices 0 to 3.
        val iterable = list?.takeIf(List<UserInfo>::isNotEmpty)
            ?.subList(0, if (list.size > 4) 4 else list.size)
        iterable?.forEachIndexed { index, info ->
            addAvatar(info, index, borderColor)
        }
    }

    private fun addAvatar(info: UserInfo, index: Int, borderColor: Int) {
        val imageView = RoundedImageView(context).apply {
            setOval(true)
            setBorderWidth(DensityUtils.dp2pxFloat(1f))
            setBorderColor(borderColor)
        }
        val layoutParams = LayoutParams(DensityUtils.dp2px(24f), DensityUtils.dp2px(24f))
        imageView.layoutParams = layoutParams
        // Each avatar is 24dp wide but steps 16dp, so neighbours overlap by 8dp. Index 3 starts at
        // 48dp and the row spans 72dp, with later avatars drawn over earlier ones.
        layoutParams.leftMargin = index * dpToPx(16f)
        addView(imageView)
        val context = context
        val builder = ImageRequest.ImageRequestBuilder()
        builder.into(imageView)
        builder.centerCrop()
        builder.dontAnimate()
        builder.placeholder(AvatarDefaults.defaultAvatarRes)
        builder.url(info.avatar)
        ImageLoader.load(context, builder.build())
    }

}
