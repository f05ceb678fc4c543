/*
 * On a mention-span click, puts the uid given at construction into a Bundle under "extra_uid" and
 * sends a CourierManager request for path "main" in module "user".
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.os.Bundle
import android.view.View
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class UserLinkClickListener(private val uid: String?) : SpanClickListener {

    /**
     * The clicked text is ignored, and a null uid is put into the bundle as is.
     */
    override fun onClick(view: View, text: String) {
        val bundle = Bundle()
        bundle.putString("extra_uid", uid)
        CourierManager.getInstance().navigate(
            view.context,
            CourierRequest.Builder().apply {
                withPath("main")
                withModule("user")
                withExtras(bundle)
            }.build()
        )
    }
}
