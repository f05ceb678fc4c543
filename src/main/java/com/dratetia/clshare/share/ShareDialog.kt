/*
 * Dialog that shows the share layout pinned to the bottom centre of the screen, with its window
 * stretched to the full screen width.
 */
package com.dratetia.clshare.share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.dratetia.clshare.R

/**
 * 分享弹窗 底部弹出，宽度铺满
 */
class ShareDialog(context: Context) : Dialog(context, R.style.clshare_dialogUpdateTheme) {
    init {
        setContentView(R.layout.clshare_widget_dialog_share)
        window?.apply {
            val lp = attributes
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning attributes back is what pushes the changed width to the window, so editing
            // lp alone would not resize it.
            attributes = lp
        }
    }
}
