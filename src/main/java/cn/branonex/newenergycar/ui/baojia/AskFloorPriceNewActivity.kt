package cn.branonex.newenergycar.ui.baojia

import android.app.Activity
import android.app.Dialog
import android.view.View
import cn.branonex.newenergycar.model.BaseResponse
import g.b
import g.d
import g.r

class AskFloorPriceNewActivity : Activity() {

    // Callback for requests whose result is not used
    private fun ignoredResultCallback(): d<BaseResponse> = object : d<BaseResponse> {
        // Both overrides are empty, so success and failure alike end without any message or state
        // change.
        override fun a(call: b<BaseResponse>, response: r<BaseResponse>) {
        }

        override fun a(call: b<BaseResponse>, t: Throwable) {
        }
    }

    // Replaces any focus handling of the two fields with a no-op listener
    private fun clearFocusHandling(first: View, second: View) {
        first.setOnFocusChangeListener { _, _ -> }
        second.setOnFocusChangeListener { _, _ -> }
    }

    // Dismisses the dialog before forwarding the click
    private fun dismissThenClick(dialog: Dialog, listener: View.OnClickListener?) =
        View.OnClickListener { view ->
            dialog.dismiss()
            // The dialog is dismissed even when listener is null, so the button always closes it.
            listener?.onClick(view)
        }
}
