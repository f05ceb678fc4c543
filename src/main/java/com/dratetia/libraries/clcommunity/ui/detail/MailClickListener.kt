/*
 * Handles clicks on the confirm button of MailInviteDialog. A click opens the invitation's
 * btn_link through openBrowser, using the dialog's context, and then dismisses the dialog.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.facebook.drawee.view.SimpleDraweeView

internal class MailClickListener(
        private val forumModel: InvitationModel,
        private val dialog: MailInviteDialog,
        private val avatarView: SimpleDraweeView,
        private val nickView: TextView,
        private val titleView: TextView,
        private val desView: TextView,
        private val listLayout: LinearLayout,
        private val button: Button,
        private val contentLayout: ConstraintLayout,
        private val mailView: ImageView,
        private val lightView: ImageView,
        private val mailOpenView: ImageView,
        private val mailCloseView: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // requireContext throws if the dialog is no longer attached, so the link is opened before
        // dismiss() starts detaching the fragment.
        openBrowser(dialog.requireContext(), forumModel.btn_link)
        dialog.dismiss()
    }
}
