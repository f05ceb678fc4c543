/*
 * Shows a share row with two tappable backgrounds, and each tap sets a page index on
 * DetailViewModel2. ShareItem carries no data, so every share item renders the same way.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class ShareProvider(mContext: FragmentActivity) : ItemViewBinder<ShareProvider.ShareItem, ShareProvider.ShareViewHolder>() {

    /**
     * Scoping the view model to the activity means every binder built with the same activity, such
     * as UserInfoProvider, gets the same DetailViewModel2 instance.
     */
    private val viewModel: DetailViewModel2 = ViewModelProviders.of(mContext)
        .get(DetailViewModel2::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ShareViewHolder {
        return ShareViewHolder(
            inflater.inflate(
                R.layout.clinfo_activity_information_detail_share,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: ShareViewHolder, share: ShareItem) {
        // viewBg selects page 2 and viewBg2 selects page 1. Setting the listeners on every bind
        // replaces any that were set before.
        holder.bgView.setOnClickListener { viewModel.setPageIndex(2) }
        holder.bg2View.setOnClickListener { viewModel.setPageIndex(1) }
    }

    inner class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bg2View: View = itemView.findViewById(R.id.viewBg2)
        val bgView: View = itemView.findViewById(R.id.viewBg)
    }

    class ShareItem

}
