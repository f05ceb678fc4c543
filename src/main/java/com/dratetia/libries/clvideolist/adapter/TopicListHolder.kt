/*
 * Holder that exposes its horizontal RecyclerView as a typed field.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopicListHolder(val recyclerView: RecyclerView, view: View) : RecyclerView.ViewHolder(view)
