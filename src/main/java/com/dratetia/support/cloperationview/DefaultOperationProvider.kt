/*
 * Handles an operation slot click by routing through CourierManager to the browser module's main
 * path, with the url in the extras under news_url; a null or blank url opens nothing.
 */
package com.dratetia.support.cloperationview

import android.content.Context
import android.os.Bundle
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

/**
 * 默认的运营位点击处理器
 */
class DefaultOperationProvider : OperationClickHandler {
    override fun handleClick(ctx: Context, url: String?, iconId: String?) {
        url?.let {
            if (it.isNotBlank()) {
                val bundle = Bundle()
                bundle.putString("news_url", it)
                CourierManager.getInstance().navigate(ctx, CourierRequest.Builder()
                    .withModule("browser")
                    .withPath("main")
                    .withExtras(bundle)
                    .build())
            }
        }

    }
}
