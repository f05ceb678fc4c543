/*
 * Shows a model's tags as chips in a FlowLayout. Each bind empties the layout, then inflates one
 * tag view per tag and fills in its text and picture. Tapping a tag's text opens that tag's link.
 * The inflater and the margin are created once per holder and reused across binds.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.ClInfoTag
import com.dratetia.libraries.clinfo.model.ClInfoTagsModel
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.flow.FlowLayout
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView

class TagsProvider : ItemViewBinder<ClInfoTagsModel, TagsProvider.TagsViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TagsViewHolder {
        return TagsViewHolder(
            inflater.inflate(
                R.layout.clinfo_tags_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: TagsViewHolder, model: ClInfoTagsModel) {
        holder.addTags(model.tags)
    }

    class TagsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val flowLayout: FlowLayout = itemView.findViewById(R.id.flow_layout)
        private val inflater: LayoutInflater = LayoutInflater.from(itemView.context)
        /**
         * The margin is 4dp converted to pixels once per holder. It is applied to all four sides
         * of every tag view.
         */
        private val margin = DensityUtils.dp2px(4f)

        fun addTags(list: List<ClInfoTag>?) {
            // Clearing first stops a recycled holder from keeping the previous model's tags. A
            // null list leaves the layout empty.
            flowLayout.removeAllViews()
            if (list != null) {
                for (tag in list) {
                    // With a null parent the inflated root gets no layout params from the XML,
                    // which is why explicit WRAP_CONTENT params are built below.
                    val view = inflater.inflate(R.layout.clinfo_tag_item, null, false)
                    val tagName = view.findViewById<TextView>(R.id.tag_name)
                    val tagPic = view.findViewById<SimpleDraweeView>(R.id.tag_pic)
                    // A null text is shown as an empty string, and a null link is likewise passed
                    // to openUrl as an empty string.
                    tagName.text = tag.text.orEmpty()
                    tagPic.setImageURI(tag.pic)
                    tagName.setOnClickListener { ViewUtils.openUrl(it.context, tag.link.orEmpty()) }
                    val param = FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    param.setMargins(margin, margin, margin, margin)
                    flowLayout.addView(view, param)
                }
            }
        }
    }

}
