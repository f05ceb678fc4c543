/*
 * Holds a manual video row's image and title views, looked up once by id when the holder is
 * created so binding reuses them.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libries.clvideolist.R
import com.facebook.drawee.view.SimpleDraweeView

class ManualVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: SimpleDraweeView = view.findViewById(R.id.video_manual_image)
    val title: TextView = view.findViewById(R.id.video_manual_item_title)
}
