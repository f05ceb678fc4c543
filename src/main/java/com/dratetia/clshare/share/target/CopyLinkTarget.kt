/*
 * Share target that puts the model's link on the system clipboard and confirms with a short toast.
 */
package com.dratetia.clshare.share.target

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

class CopyLinkTarget(private val context: Context) : ShareTarget() {

    override fun share(model: ShareModel) {
        // The safe cast gives null if the service is not a ClipboardManager, and then
        // setPrimaryClip is skipped.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText("ClShare", model.link)
        clipboardManager?.setPrimaryClip(clipData)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
