/*
 * Avatar view whose bindUser attaches a UserClickListener for the given user and hands the user's
 * identity logo to NullSafeUtils.ifNotEmpty, whose callback loads it into vipBadge through
 * ImageLoader.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class ClHeadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PersonHeadImageView(context, attrs, defStyle) {
    fun bindUser(user: ClInfoUserInfo) {
        // Each bind installs a new listener holding this user, so a reused view opens the most
        // recently bound user.
        val listener = UserClickListener(user)
        setOnClickListener(listener)
        NullSafeUtils.ifNotEmpty(
            user.userIdentity?.logo
        ) { logo ->
            ImageLoader.load(
                context, ImageRequest2.ImageRequestBuilder().apply {
                    url(logo)
                    into(vipBadge)
                }.build()
            )
        }
    }
}
