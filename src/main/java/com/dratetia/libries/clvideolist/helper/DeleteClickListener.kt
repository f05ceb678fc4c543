/*
 * Dialog button listener that cancels the dialog and then forwards TYPE_DELETE to the given
 * VideoShareListener, so the delete is handled only after the dialog is cancelled.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.DialogInterface
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.libries.clvideolist.VideoListActivity

internal class DeleteClickListener(private val shareListener: VideoListActivity.VideoShareListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        shareListener.handleShareType(SharePlatform.TYPE_DELETE)
    }
}
