/*
 * Empty-case callback of TopicImageLoader.bindVideoCover: it drops the picture's click listener
 * and sets the picture GONE.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.View
import android.widget.ImageView

internal class HideVideoCallback(private val pic: ImageView) : () -> Unit {
    override fun invoke() {
        hideView()
    }

    private fun hideView() {
        pic.setOnClickListener(null)
        pic.visibility = View.GONE
    }
}
