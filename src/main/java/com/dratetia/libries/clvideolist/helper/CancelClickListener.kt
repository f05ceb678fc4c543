/*
 * Shared dialog button listener that only cancels the dialog it was clicked in.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
