/*
 * Click handler for a user avatar: a non-blank headUrl is opened with ViewUtils.openUrl, and
 * otherwise it navigates through CourierManager to path "main" of module "user", with the uid
 * under "extra_uid".
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.os.Bundle
import android.view.View
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

internal class UserClickListener(private val user: ClInfoUserInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        // 有带外跳链接
        if (!user.headUrl.isNullOrBlank()) {
            ViewUtils.openUrl(v.context, user.headUrl)
        } else {
            val bundle = Bundle()
            bundle.putString("extra_uid", user.uid)
            CourierManager.getInstance().navigate(
                v.context,
                CourierRequest.Builder().apply {
                    withPath("main")
                    withModule("user")
                    withExtras(bundle)
                }.build()
            )
        }
    }
}
