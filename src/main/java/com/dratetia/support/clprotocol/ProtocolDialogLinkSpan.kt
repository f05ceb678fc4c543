/*
 * A clickable text link that opens its url in the browser module's main path, passing news_url and
 * extra_type 1 through CourierManager, and is drawn in a fixed blue without an underline.
 */
package com.dratetia.support.clprotocol

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class ProtocolDialogLinkSpan : URLSpan {
    
    constructor(url: String) : super(url) {}

    override fun onClick(widget: View) {

        val bundle = Bundle()
        bundle.putInt("extra_type", 1)
        bundle.putString("news_url", url)

        CourierManager.getInstance()
            .navigate(
                widget.context, CourierRequest.Builder()
                    .withPath("main")
                    .withModule("browser")
                    .withExtras(bundle)
                    .build()
            )
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link colour and underline first, so the two lines after it
        // must follow it to override both.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#4f91f3")
        ds.isUnderlineText = false
    }

}
