/*
 * Click handler that opens the given URL in the courier's browser module and then closes the
 * dialog that owns the button.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.os.Bundle
import android.view.View
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

internal class LinkClickListener constructor(
        private val url: String,
        private val dialog: OperateDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val extras = Bundle()
        extras.putString("news_url", url)
        // Uses the dialog's context, so this depends on the fragment still being attached when the
        // click arrives.
        CourierManager.getInstance().navigate(dialog.context, CourierRequest.Builder().withPath("main")
                .withModule("browser")
                .withExtras(extras)
                .build())
        // Dismissal comes after navigation and allows state loss, so a host that has already saved
        // its state does not cause an exception.
        dialog.dismissAllowingStateLoss()
    }
}
