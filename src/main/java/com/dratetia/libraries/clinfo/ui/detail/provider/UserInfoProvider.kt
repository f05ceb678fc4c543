/*
 * Binds an editor title model to a header row that shows the title and, when a user is present,
 * the avatar, nickname, a relative time followed by the user's identity title, and a follow
 * button. Tapping the name either navigates through CourierManager to an in-app user page or opens
 * the user's headUrl. The follow button's label, selection and style come from is_following. Its
 * tap calls followUser or unFollow on the activity-scoped DetailViewModel2 and does not restyle
 * the button itself, so the button changes only when the row is bound again.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import account.AccountHelper
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.ClInfoEditorTitleModel
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.widget.ClHeadImageView
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class UserInfoProvider(activity: FragmentActivity) : ItemViewBinder<ClInfoEditorTitleModel, UserInfoProvider.UserViewHolder>() {

    private val viewModel = ViewModelProviders.of(activity)
        .get(DetailViewModel2::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): UserViewHolder {
        return UserViewHolder(
            inflater.inflate(
                R.layout.clinfo_detail_user_item,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: UserViewHolder, data: ClInfoEditorTitleModel) {
        holder.titleView.text = data.title
        // With no user, only the title is bound. Avatar and the follow button are hidden, and name
        // and info are cleared.
        val user = data.user
        if (user == null) {
            holder.avatarView.visibility = View.GONE
            holder.nameView.text = ""
            // The listeners are cleared as well, because a recycled holder would otherwise keep
            // the previous user's click handlers.
            holder.nameView.setOnClickListener(null)
            holder.infoView.text = ""
            holder.attentionView.visibility = View.GONE
            holder.attentionView.setOnClickListener(null)
            return
        }
        // Visibility must be restored here because an earlier bind with no user may have set the
        // avatar to GONE.
        holder.avatarView.visibility = View.VISIBLE
        holder.avatarView.setHeadImage(user.avatar, true)
        holder.avatarView.bindUser(user)
        holder.nameView.setOnClickListener {
            val headUrl = user.headUrl
            // A null, empty or blank headUrl routes in-app to path "main" in module "user", with
            // the uid under "extra_uid". Any other value is opened as a URL.
            if (headUrl.isNullOrBlank()) {
                val bundle = Bundle()
                bundle.putString("extra_uid", user.uid)
                CourierManager.getInstance().navigate(
                    it.context,
                    CourierRequest.Builder().apply {
                        withPath("main")
                        withModule("user")
                        withExtras(bundle)
                    }.build()
                )
            } else {
                ViewUtils.openUrl(it.context, headUrl)
            }
        }
        holder.nameView.text = user.nick
        // A null or non-numeric time gives toLongOrNull() = null before formatting. If the
        // formatted result is null or blank, info is "" and the view shows only the identity
        // title. A result R becomes R followed by four spaces and then the title.
        val info = ValueUtils.formatRelativeTime(data.time?.toLongOrNull())?.takeIf { it.isNotBlank() }?.let { "$it    " }.orEmpty()
        holder.infoView.text = info + user.userIdentity.title
        // The button is hidden when the shown user's uid equals the logged-in account's uid from
        // AccountHelper.
        holder.attentionView.visibility = if (user.uid == AccountHelper.getUid(holder.itemView.context)) View.GONE else View.VISIBLE
        // Only is_following == 1 counts as following. Any other value, including 0, gives the
        // unfollowed look: a bold label, not selected, with the attention icon on the left.
        holder.attentionView.text = if (user.is_following == 1) "已关注" else "关注"
        holder.attentionView.isSelected = user.is_following == 1
        holder.attentionView.typeface = Typeface.defaultFromStyle(if (user.is_following == 1) Typeface.NORMAL else Typeface.BOLD)
        holder.attentionView.setCompoundDrawablesWithIntrinsicBounds(if (user.is_following == 1) 0 else R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0)
        holder.attentionView.setOnClickListener {
            // isSelected was set from is_following at bind time, and the tap uses it to choose
            // between unFollow and followUser.
            if (holder.attentionView.isSelected) {
                viewModel.unFollow(user.uid)
            } else {
                viewModel.followUser(user.uid)
            }
        }
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.ci_detail_title)
        val avatarView: ClHeadImageView = view.findViewById(R.id.ci_detail_head)
        val nameView: TextView = view.findViewById(R.id.ci_detail_name)
        val infoView: TextView = view.findViewById(R.id.ci_detail_user_info)
        val attentionView: TextView = view.findViewById(R.id.ci_attention_btn)
    }
}
