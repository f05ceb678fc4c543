/*
 * Binds the status row under each top-level post: the action view from the row's ReplyAction, the
 * creation time, and a like button. A like tap goes through a login check. It then flips the
 * model's admired flag and count locally, reports or revokes through a VideoOperationViewModel
 * scoped to the fragment, and redraws the button. The like animation runs in the fragment's root
 * view through onLike, which every bind reassigns.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.ui.detail.reply.admire.AdmireViewHolder
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.widget.permission.ActionView
import com.dratetia.libraries.clui.LikeAnimator
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.helper.CommunityHelper
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.libries.clvideolist.vm.VideoOperationViewModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.NumberUtils
import com.dratetia.support.clutils.util.ViewUtils

class PostStatusDelegate(private val fragment: Fragment) : ItemViewBinder<PostStatusModel, PostStatusDelegate.StatusViewHolder>() {

    /**
     * Created when the delegate is constructed, so the fragment must already be able to supply
     * ViewModels then; ViewModelProviders.of fails for a detached fragment.
     */
    private val replyViewModel = ViewModelProviders.of(fragment)
        .get(VideoOperationViewModel::class.java)

    /**
     * Shared by all rows and overwritten on each bind; it uses only the fragment and the passed
     * view, so the latest assignment works for any row.
     */
    lateinit var onLike: (view: View) -> Unit

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): StatusViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_post_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder2(holder: StatusViewHolder, model: PostStatusModel) {
        holder.actionView.bind(fragment, model.action)
        holder.timeView.text = TimeFormatter.formatSmart(NumberUtils.parseLong(model.admire?.ctime))

        val admire = model.admire
        // Widens the touch target by 10dp on three sides and 6dp on the fourth without changing
        // the layout.
        ViewUtils.expandClickArea(
            holder.admireView,
            DensityUtils.dp2px(10f),
            DensityUtils.dp2px(10f),
            DensityUtils.dp2px(10f),
            DensityUtils.dp2px(6f)
        )
        holder.admireView.setOnClickListener {
            CommunityHelper.login(holder.contextOf(), object :
                CommunityHelper.LoginCallback {
                override fun onLoggedIn() {
                    // model.admire is read at click time, so the row's current object is the one
                    // toggled.
                    handleLike(model.admire, replyViewModel, holder.admireView)
                }
            })
        }
        // Does nothing when the fragment has no view.
        onLike = like@{ view ->
            val parent = fragment.view ?: return@like
            LikeAnimator.playLikeInView(
                parent as ViewGroup,
                fragment.resources,
                view
            )
        }

        // With no admire data, the like button is hidden completely.
        if (admire != null) {
            updateLikeView(admire, holder.admireView)
            holder.admireView.visibility = View.VISIBLE
        } else {
            holder.admireView.visibility = View.GONE
        }
    }

    /**
     * The UI updates at once, without waiting for the server. Example: admired 0 with admires "5"
     * reports, then becomes admired 1 with "6". Unliking at admires "0" revokes and gives -1,
     * which is clamped to "0". An unparseable count counts as 0.
     */
    private fun handleLike(model: ReplyToMeModel?, viewModel: VideoOperationViewModel, view: TextView) {
        if (model == null) return
        if (model.admired == 0) {
            onLike(view)
            viewModel.reportAction(model.tid, model.pid)
        } else {
            viewModel.revokeAction(model.tid, model.pid)
        }
        // Toggles between 0 and 1, after the branch above has used the old value.
        model.admired = 1 - model.admired
        val likes = try {
            model.admires?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
        val value = likes + if (model.admired == 1) +1 else -1
        model.admires = Math.max(0, value).toString()
        updateLikeView(model, view)
    }

    private fun updateLikeView(model: ReplyToMeModel, view: TextView) {
        view.text = NumberFormatter.formatCount(model.admires)
        view.isSelected = model.admired == 1
    }

    /**
     * admireView comes from AdmireViewHolder; this holder adds the action and time views.
     */
    class StatusViewHolder(itemView: View) : AdmireViewHolder(itemView) {

        val actionView: ActionView = itemView.findViewById(R.id.actionView)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
    }
}
