/*
 * Holds the section title and nested list views, looked up once by id when the holder is created.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libries.clvideolist.R

class VideoManualHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.video_manual_title)
    val list: RecyclerView = view.findViewById(R.id.video_manual_item_list)
}
