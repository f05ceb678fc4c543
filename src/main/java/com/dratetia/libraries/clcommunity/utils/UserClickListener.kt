/*
 * Opens a user's profile when the bound view is clicked. It puts the user's uid into a Bundle
 * under "extra_uid" and asks the courier to navigate, from the clicked view's context, to path
 * "user" of module "main".
 */
package com.dratetia.libraries.clcommunity.utils

import android.os.Bundle
import android.view.View

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

internal class UserClickListener(private val info: UserInfo) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("extra_uid", info.uid)
        val courier = CourierManager.getInstance()
        courier.navigate(
            v.context,
            CourierRequest.Builder()
                .withModule("main")
                .withPath("user")
                .withExtras(bundle)
                .build()
        )
    }
}
