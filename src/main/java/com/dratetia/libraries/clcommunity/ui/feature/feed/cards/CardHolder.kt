/*
 * Finds, once per row view, the text view and action view that CardBinder.bind fills. Card holders
 * extend it to add their own views.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.feature.view.CommonActionView

open class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentView: TextView = itemView.findViewById(R.id.tvContent)
    val actionView: CommonActionView = itemView.findViewById(R.id.commonAction)
}
