/*
 * Binds tag search results to rows that show the tag name. A tap passes the tag to the
 * activity-scoped TagViewModel.
 */
package com.branonex.libries.topic.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.viewmodel.TagViewModel

class TagAdapter(context: FragmentActivity) :
    ItemViewBinder<TagModel, TagAdapter.TagViewHolder>() {

    /**
     * The property is readable from outside but only assigned here. It is the same instance that
     * other callers get from the same activity.
     */
    var viewModel: TagViewModel = ViewModelProviders.of(context).get(TagViewModel::class.java)
        private set

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {
        val view = inflater.inflate(R.layout.cs_search_result_layout, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder2(holder: TagViewHolder, tag: TagModel) {
        holder.nameView.text = tag.name
        // The listener is set again on each bind, so a reused row selects the tag it currently
        // displays.
        holder.itemView.setOnClickListener {
            viewModel.selectTag(tag)
        }
    }

    class TagViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {

        @ResourceName("cs_search_name")
        lateinit var nameView: TextView

    }

}
