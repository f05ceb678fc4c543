/*
 * Binds PostStatus items into rows inflated from cc_item_post_status and sends row taps to a
 * PostDetailViewModel shared with the host fragment. AdmireBinder reports like taps. A like plays
 * an animation and then calls loadReply, and any other tap calls loadPost. The adopt button calls
 * loadAuthor only after login succeeds. It is visible only when the item allows adoption and the
 * adapter was built with type 1.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus
import com.dratetia.libraries.clcommunity.ui.detail.reply.admire.AdmireBinder
import com.dratetia.libraries.clcommunity.ui.detail.reply.admire.AdmireViewHolder as BaseAdmireViewHolder
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel as ReplyViewModel
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.widget.permission.ActionView
import com.dratetia.libraries.clui.LikeAnimator
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.loginWithSuccess
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.NumberUtils
import com.dratetia.support.clutils.util.ViewUtils

class AdmireAdapter(val fragment: Fragment, private val type: Int) :
    ItemViewBinder<PostStatus, AdmireAdapter.AdmireViewHolder>() {

    /**
     * Scoped to the fragment, so the adapter and fragment get the same ViewModel instance and
     * loads started here reach the fragment's observers.
     */
    private val viewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdmireViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.cc_item_post_status, parent, false)
        return AdmireViewHolder(root)
    }

    override fun onBindViewHolder2(holder: AdmireViewHolder, model: PostStatus) {
        val admire = model.admire
        // The callback receives isLike, tid, pid and the tapped view. The animation is skipped
        // when the fragment has no activity, but the load still runs.
        AdmireBinder.bind(admire?.model, holder) { isLike, tid, pid, view ->
            if (isLike) {
                fragment.activity?.apply {
                    LikeAnimator.playLike(this, view)
                }
                viewModel.loadReply(tid, pid)
            } else {
                viewModel.loadPost(tid, pid)
            }
        }
        // The admire model is read when the tap happens, not at bind time. If admire or its model
        // is null then, no request is sent even after login.
        holder.tvAdopt.setOnClickListener {
            loginWithSuccess(holder.contextOf()) {
                model.admire?.apply {
                    val reply = this.model
                    if (reply != null) {
                        viewModel.loadAuthor(reply.tid, reply.pid)
                    }
                }
            }
        }
        // Comparing with true makes a null admire or null flag count as hidden. Only an adapter
        // built with type 1 can ever show the button.
        if (model.admire?.isAdoptShow == true && type == 1) {
            holder.tvAdopt.visibility = View.VISIBLE
        } else {
            holder.tvAdopt.visibility = View.GONE
        }
        // The two views get different extra touch padding: 6dp on one side instead of 10dp, on a
        // different side for each view.
        ViewUtils.expandClickArea(holder.admireView, DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(6f))
        ViewUtils.expandClickArea(holder.tvAdopt, DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(6f), DensityUtils.dp2px(10f))
        holder.actionView.bind(fragment, model.action)
        // ctime is stored as a string and parsed before formatting. A null admire or model passes
        // null to parseLong.
        holder.tvTime.text = TimeFormatter.formatSmart(NumberUtils.parseLong(model.admire?.model?.ctime))
    }

    /**
     * Adds the action bar, time and adopt views to the base holder's views, looked up once per
     * inflated row.
     */
    class AdmireViewHolder(itemView: View) : BaseAdmireViewHolder(itemView) {
        val actionView: ActionView = itemView.findViewById(R.id.actionView)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvAdopt: TextView = itemView.findViewById(R.id.tvAdopt)
    }
}
