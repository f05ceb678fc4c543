/*
 * Binds plain text feed cards. It inflates cc_item_common_text into a holder that adds nothing to
 * CardHolder, lets CardBinder.bind fill the shared card fields, then binds the model's user to the
 * holder's actionView.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

internal class TextItem : ItemViewBinder<CommonTextModel, TextItem.TextViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextViewHolder {
        return TextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cc_item_common_text, parent, false)
        )
    }

    override fun onBindViewHolder2(
        holder: TextViewHolder,
        model: CommonTextModel
    ) {
        CardBinder.bind(holder, model)
        holder.actionView.bindUserInfo(model.user)
    }

    internal class TextViewHolder(itemView: View) : CardHolder(itemView)
}
