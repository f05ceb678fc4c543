/*
 * Shows the tags the user has picked, each with a delete button. Selecting a tag adds a chip here,
 * up to a limit of five. Tapping a chip's delete button asks the shared view model to remove the
 * tag. deselectTag removes the chip and hides the whole group once no chips remain.
 */
package com.branonex.libries.topic.compose

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.TagModel

/**
 * 选择了的标签显示的地方
 */
class SelectedTagGroupLayout(context: FragmentActivity, mTagLayout: LinearLayout) :
    TagGroupLayout(context, mTagLayout) {
    private fun selectTagInView(tag: TagModel) {
        tagViewModel.removeTag(tag)
    }

    override fun deselectTag(tag: TagModel) {
        val tagView = tagFlexLayout.findViewWithTag<View>(tag)
        tagFlexLayout.removeView(tagView)
        if (tagFlexLayout.childCount == 0) {
            hideTagGroup()
        }
    }

    override fun markTagSelected(tag: TagModel) {
        addTagView(tag)
    }

    override fun addTagView(tag: TagModel) {
        // At most five chips are shown; any further tag is ignored here.
        if (tagFlexLayout.childCount < 5) {
            super.addTagView(tag)
        }
    }

    override fun createTagView(tag: TagModel): ViewGroup? {
        // Returning null when a chip for this tag already exists makes the base addTagView skip
        // it, so a tag never appears twice.
        if (tagFlexLayout.findViewWithTag<View>(tag) != null) {
            return null
        }
        val tagView = View.inflate(activity, R.layout.cs_select_tag_layout, null) as ViewGroup
        val tagName = tagView.findViewById<TextView>(R.id.cs_tag_name)
        val tagDelete = tagView.findViewById<View>(R.id.cs_tag_del)
        tagName.text = tag.name
        tagView.tag = tag
        ViewUtils.expandClickArea(
            tagDelete,
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(8f)
        )
        tagDelete.setOnClickListener {
            selectTagInView(tag)
        }
        return tagView
    }

    override fun addViews() {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtils.dp2px(15f)
        titleGroup.layoutParams = layoutParams
        // Explicit indices put the title, chips and spacer at the top of tagLayout rather than
        // after its existing children.
        tagLayout.addView(titleGroup, 0)
        tagLayout.addView(tagFlexLayout, 1)
        tagLayout.addView(space, 2)
    }

}
