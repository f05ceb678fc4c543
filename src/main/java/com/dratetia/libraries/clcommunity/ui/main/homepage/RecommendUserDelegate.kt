/*
 * Binds one recommended-user card: avatar, optional identity badge, nick, sign and follow button.
 * A full bind attaches UserClickListener to the whole card and UserAttentionListener as the follow
 * button's click interceptor. A payload bind reads the follow state from a Pair's second element,
 * writes it back into the TopicUser and refreshes only the follow button.
 */
package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.FollowViewModel
import com.dratetia.libraries.clcommunity.widget.UserAttentionView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder

class RecommendUserDelegate : ItemViewBinder<TopicUser, RecommendUserDelegate.UserHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): UserHolder {
        // Makes sure the activity-scoped follow view model exists
        ViewModelProviders.of(parent.context as androidx.fragment.app.FragmentActivity).get(FollowViewModel::class.java)

        return UserHolder(inflater.inflate(R.layout.clcom_recommend_user_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: UserHolder, user: TopicUser) {
        // When avatar is null, a null URI is passed.
        holder.avatar.setImageURI(user.avatar?.let { Uri.parse(it) })
        // The badge is hidden when there is no picture, so a recycled card never shows the
        // previous user's badge.
        if (user.userIdentity?.pic != null) {
            holder.identity.visibility = View.VISIBLE
            holder.identity.setImageURI(user.userIdentity?.pic?.let { Uri.parse(it) })
        } else {
            holder.identity.visibility = View.GONE
        }
        holder.name.text = user.nick
        // A new listener is created on each bind, capturing the user currently bound to this
        // holder.
        holder.itemView.setOnClickListener(UserClickListener(holder, user) )

        holder.sign.text = user.sign
        holder.attention.setUser(user)
        holder.attention.setClickInterceptor(UserAttentionListener(holder))
        updateFollowState(user.is_following, holder)

    }

    private fun updateFollowState(i: Int, holder: UserHolder) {
        holder.attention.updateFollowState(i)
    }

    override fun onBindViewHolderWithPayloads(holder: UserHolder, user: TopicUser, payloads: List<Any>) {
        payloads.forEach { payload ->
            if(payload is Pair<*, *>){
                // A null second element becomes 0; for example, Pair(uid, 1) stores 1. Writing it
                // into the user keeps a later full bind consistent with what the button shows.
                val isFollowing = payload.second as Int? ?: 0
                user.is_following = isFollowing
                updateFollowState(isFollowing, holder)
            }
        }
    }

    class UserHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.h_icon)
        val identity: ImageView = itemView.findViewById(R.id.identity)
        val name: TextView = itemView.findViewById(R.id.h_name)
        val sign: TextView = itemView.findViewById(R.id.h_sign)
        val attention: UserAttentionView = itemView.findViewById(R.id.h_attention)
    }
}
