/*
 * Renders one forum card with an icon, a name and a join/leave button, and sends membership
 * changes to the community service. A tap on the button flips ForumsItem.isMember at once, starts
 * joinForum or quitForum, and asks the adapter for a partial rebind tagged PAYLOAD_JOIN so only
 * the button is redrawn. The request callbacks report problems through onRejected, which puts the
 * old flag back, refreshes the list and shows a tip. A tap elsewhere on the card opens the forum's
 * main area.
 */
package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.content.Context
import android.os.Bundle
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.ListAction.Reset
import com.dratetia.libraries.clcommunity.model.detail.ForumsItem
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.getCommunityService
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.transform.ImageConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForumItemBinder : ItemViewBinder<ForumsItem, ForumItemBinder.ForumItemViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ForumItemViewHolder {
        return ForumItemViewHolder(
            inflater.inflate(
                R.layout.clcom_main_h_forum_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: ForumItemViewHolder, item: ForumsItem) {
        holder.iconView.showImage(item.picture, ImageConfig.Builder().isCircle)
        holder.nameView.text = item.name
        bindJoinState(holder, item)
        holder.actionView.setOnClickListener {
            trackEvent(holder.contextOf(), "384_homepage", "推荐车轮会_加入")
            // toggleJoin must run before notifyItemChanged because the payload rebind reads the
            // already flipped isMember. The button therefore shows the new state before the server
            // answers.
            toggleJoin(holder.contextOf(), item)
            adapter.notifyItemChanged(holder.adapterPosition, PAYLOAD_JOIN)
        }
        holder.itemView.setOnClickListener {
            trackEvent(holder.contextOf(), "384_homepage", "推荐车轮会_点击")
            // The bundle carries push_from as the string "1" to the forum screen, next to the
            // forum's fid.
            val bundle = Bundle()
            bundle.putString("push_from", "1")
            ForumMainAreaActivity.launchWithBundle(it.context, item.fid, bundle)
        }
    }

    /**
     * isMember == 1 gives the text 已加入, the selected state and no left drawable. Any other value
     * gives 加入 with the add icon on the left. A 0 passed to
     * setCompoundDrawablesWithIntrinsicBounds means no drawable on that side.
     */
    private fun bindJoinState(holder: ForumItemViewHolder, forum: ForumsItem) {
        holder.actionView.text = if (forum.isMember == 1) "已加入" else "加入"
        holder.actionView.isSelected = forum.isMember == 1
        holder.actionView.setCompoundDrawablesWithIntrinsicBounds(
            if (forum.isMember == 1) 0 else R.drawable.clcom_svg_main_forum_add_wrapper,
            0,
            0,
            0
        )
    }

    /**
     * The flag changes before the request completes. It is put back, and the user told, if the
     * request fails or the server rejects it.
     */
    private fun toggleJoin(context: Context, forum: ForumsItem) {
        if (forum.isMember != 1) {// join the forum
            forum.isMember = 1
            // Both calls expect response code 1. The fallback text is shown when the callback
            // passes null, which happens on an outright failure or an empty body.
            getCommunityService().joinForum(forum.fid).enqueue(JoinResponseCallback(1).apply {
                onRejected = { restoreMembership(context, forum, 0, it ?: "加入失败") }
            })
        } else {
            forum.isMember = 0
            getCommunityService().quitForum(forum.fid).enqueue(LeaveResponseCallback(1).apply {
                onRejected = { restoreMembership(context, forum, 1, it ?: "退出失败") }
            })
        }
    }

    /**
     * Rewrites the flag to its value before the tap, for example 0 after a rejected join. It then
     * refreshes the whole list rather than one position and shows msg as a tip.
     */
    private fun restoreMembership(context: Context, forum: ForumsItem, isMember: Int, msg: String) {
        forum.isMember = isMember
        adapter.notifyDataSetChanged()
        TipsUtils.show(context, msg)
    }

    class ForumItemViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(R.id.h_icon)
        val nameView = itemView.findViewById<TextView>(R.id.h_name)
        val actionView = itemView.findViewById<TextView>(R.id.h_action)
    }

    /**
     * Only PAYLOAD_JOIN is handled, and it rebinds just the button. Other payload values are
     * ignored, so a partial rebind with them changes nothing on screen.
     */
    override fun onBindViewHolderWithPayloads(
        holder: ForumItemViewHolder,
        forum: ForumsItem,
        payloads: List<Any>
    ) {
        payloads.forEach {
            when (it) {
                PAYLOAD_JOIN -> bindJoinState(holder, forum)
            }
        }
    }

    /**
     * Reports rejection through onRejected. A transport failure passes null, a body whose code
     * differs from expectedCode passes the server's msg, and a response with no parsed body passes
     * null. A matching code does nothing, since the early change already shows. If onRejected is
     * left null, a rejection changes nothing.
     */
    class LeaveResponseCallback(private val expectedCode: Int) :
        Callback<BaseResponse> {
        var onRejected: ((String?) -> Unit)? = null

        override fun onFailure(call: Call<BaseResponse>?, e1: Throwable?) {
            val action = Reset
            onRejected?.invoke(null)
        }

        override fun onResponse(call: Call<BaseResponse>?, r: Response<BaseResponse>?) {
            r?.body()?.let {
                if (it.code != expectedCode) {
                    onRejected?.invoke(it.msg)
                }
            } ?: onRejected?.invoke(null)
        }

    }

    /**
     * Handles joins the same way LeaveResponseCallback handles leaves. It passes null on failure
     * or an empty body, the server msg on a code mismatch, and invokes nothing on success.
     */
    class JoinResponseCallback(private val expectedCode: Int) :
        Callback<BaseResponse> {
        var onRejected: ((String?) -> Unit)? = null

        override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
            val action = Reset
            onRejected?.invoke(null)
        }

        override fun onResponse(call: Call<BaseResponse>?, r: Response<BaseResponse>?) {
            r?.body()?.let {
                if (it.code != expectedCode) {
                    onRejected?.invoke(it.msg)
                }
            } ?: onRejected?.invoke(null)
        }

    }

    companion object {
        /**
         * onBindViewHolderWithPayloads compares each payload to this tag with equals, so only this
         * exact string triggers the button rebind.
         */
        private const val PAYLOAD_JOIN = "join"
    }
}
