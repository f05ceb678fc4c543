/*
 * Applies partial row updates from RecyclerView payloads instead of a full rebind: subclasses
 * create and fully bind the views, while this base handles the "nick", "admire" and "reply" string
 * payloads and a Pair payload carrying a uid and follow state. It also reports that it accepts no
 * context.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.content.Context
import androidx.core.util.Pair
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clui.adapter.ItemViewBinder

abstract class BaseTopicUserDelegate<T : MainTopicModel, F : TopicRowHolder>(val key: String? = null) :
    ItemViewBinder<T, F>(), ContextFilter {

    override fun onBindViewHolderWithPayloads(holder: F, item: T, payloads: MutableList<Any>) {
        // Each payload is handled in turn, and values matching no branch are ignored.
        payloads.forEach { payload ->
            when {
                payload == "nick" -> {
                    holder.userLayout.setNameText(item.user?.nick)
                }
                payload == "admire" -> {
                    holder.admireView.text = item.admires
                    holder.admireView.isSelected = item.is_admire == 1
                }
                // A Pair applies only when its first element equals this row's user uid, and its
                // second must be a Number. The model is updated before the button so later full
                // binds show the same state.
                payload is Pair<*, *> && payload.first == item.user?.uid -> {
                    item.user?.is_following = (payload.second as Number).toInt()
                    holder.userLayout.updateFollowButton(item.user?.is_following)
                }
                payload == "reply" -> {
                    holder.commentView.text = NumberFormatter.formatCount(item.posts)
                }
            }

        }
    }

    override fun accept(context: Context?): Boolean = false

}
