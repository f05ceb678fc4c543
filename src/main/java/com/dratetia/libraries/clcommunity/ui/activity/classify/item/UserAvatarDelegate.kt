/*
 * Binds a user to a 40 dp round avatar that opens that user's page when tapped. The holder's view
 * is a plain ImageView built in code rather than inflated. Each bind loads the image and installs
 * a listener that carries the bound UserInfo into the navigation request.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.util.dpToPx
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.transform.ImageConfig
import com.dratetia.support.transform.ImageLoader

class UserAvatarDelegate : ItemViewBinder<UserInfo, UserAvatarDelegate.AvatarViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AvatarViewHolder {
        val view = ImageView(parent.context)
        // RecyclerView.LayoutParams because the view is attached straight to the list; dpToPx
        // turns the 40 dp size into pixels.
        view.layoutParams = RecyclerView.LayoutParams(dpToPx(40), dpToPx(40))
        return AvatarViewHolder(view)
    }

    override fun onBindViewHolder2(holder: AvatarViewHolder, item: UserInfo) {
        // The cast holds because onCreateViewHolder2 creates only an ImageView.
        val img = holder.itemView as ImageView
        val context = img.context

        ImageLoader.load(context, ImageConfig.Builder()
            .into(img)
            .url(item.avatar)
            .dontAnimate()
            .circle()
            .centerCrop()
            .build()
        )

        // Replaced on every bind because holders are recycled; a listener set once would keep
        // opening the first user bound to this view.
        holder.itemView.setOnClickListener(AvatarClickListener(item))
    }

    class AvatarViewHolder(view: View?) : AnnotatedViewHolder(view)

    private class AvatarClickListener(private val info: UserInfo) : View.OnClickListener {
        override fun onClick(view: View) {
            val bundle = Bundle().also {
                // The uid travels under the key extra_uid to the user module at path main.
                it.putString("extra_uid", info.uid)
            }
            CourierManager.getInstance().navigate(
                view.context,
                CourierRequest.Builder().withPath("main")
                    .withModule("user")
                    .withExtras(bundle)
                    .build()
            )
        }

    }
}
