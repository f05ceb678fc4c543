/*
 * Handles a tap on an action row's admire view: it requires login first, then runs an AdmireAction
 * built from this listener's provider, holder and action.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.View
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.support.clchelunhelper.common.LoginUtils

internal class ActionClickListener(val provider: ActionProvider2, val holder: ActionProvider2.ActionViewHolder, val action: ActionModel) : View.OnClickListener {
    override fun onClick(v: View) {
        LoginUtils.loginWithSuccess(holder.admireView.context, AdmireAction(this))
    }
}
