/*
 * Applies partial updates to topic cards by walking RecyclerView payloads instead of rebinding the
 * whole card; subclasses supply the holder type and full binding.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import androidx.core.util.Pair
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem
import com.dratetia.libraries.clui.adapter.ItemViewBinder

abstract class BaseCardDelegate<T: ClassifyBaseHolder> : ItemViewBinder<TopicItem, T>() {

    override fun onBindViewHolderWithPayloads(holder: T, item: TopicItem, payloads: MutableList<Any>) {
        for (payload in payloads) {
            // The string "nick" refreshes only the name; unrecognised payloads are skipped.
            when (payload) {
                "nick" -> holder.userLayout.setNameText(item.user?.nick)
                is Pair<*, *> -> {
                    // Payload pairs carry (uid, follow state)
                    if (payload.first == item.user?.uid) {
                        item.user?.let {
                            // The second value must be a Number, else the cast throws; storing it
                            // on the item keeps later full binds consistent.
                            it.is_following = (payload.second as Number).toInt()
                        }
                        holder.userLayout.updateFollowButton(
                            item.user?.is_following
                        )
                    }
                }
            }
        }
    }

}
