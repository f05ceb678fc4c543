package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.view.View

import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.widget.UserAttentionView

class UserAttentionListener(val holder: RecommendUserDelegate.UserHolder) : UserAttentionView.ClickInterceptor() {

    /**
     * Logs a follow statistic on every click of the attention button and always returns true.
     */
    override fun intercept(v: View): Boolean {
        holder.contextOf().statEvent("800_Follow", "关注-2")
        return true
    }
}
