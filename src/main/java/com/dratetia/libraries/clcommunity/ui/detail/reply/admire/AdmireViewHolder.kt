/*
 * Looks up the tvAdmire TextView once per holder so that AdmireBinder can update it on every tap
 * without searching again.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply.admire

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R

open class AdmireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val admireView: TextView = itemView.findViewById(R.id.tvAdmire)
}
