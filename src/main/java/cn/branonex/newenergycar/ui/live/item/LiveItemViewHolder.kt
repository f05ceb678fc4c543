/*
 * Holds a live list row's name, time and title text views, each looked up once per row; a missing
 * id throws at construction.
 */
package cn.branonex.newenergycar.ui.live.item

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R

open class LiveItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText = itemView.findViewById<TextView>(R.id.tvName)!!
    val timeText = itemView.findViewById<TextView>(R.id.tvTime)!!
    val titleText = itemView.findViewById<TextView>(R.id.tvTitle)!!
}
