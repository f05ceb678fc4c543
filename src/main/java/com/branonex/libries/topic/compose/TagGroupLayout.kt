/*
 * Builds one titled block of selectable tag chips inside a given LinearLayout and keeps it in step
 * with SelectedTagViewModel. bindTagGroup must run first. It creates the title row and spacer
 * (lateinit fields), attaches them with the flex layout, hides the block, then adds one chip per
 * tag. Tags already held by the view model start out marked as selected. Tapping a chip flags its
 * model and reports it to the view model. markTagSelected and deselectTag carry changes from the
 * model back to the chip's look.
 */
package com.branonex.libries.topic.compose

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.viewmodel.SelectedTagViewModel
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * 标签组
 */
open class TagGroupLayout constructor(context: FragmentActivity, mTagLayout: LinearLayout) {

    protected val activity: FragmentActivity = context
    /**
     * ViewModelProviders.of(activity) returns the same instance for every group in that activity,
     * so all groups share one selection.
     */
    protected val tagViewModel: SelectedTagViewModel =
        ViewModelProviders.of(context).get(SelectedTagViewModel::class.java)

    protected val tagLayout: LinearLayout = mTagLayout
    protected val tagFlexLayout = FlexboxLayout(activity).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.FLEX_START
        alignContent = AlignContent.FLEX_START
        setBackgroundColor(Color.WHITE)
        setDividerDrawable(TagDividerDrawable(Color.WHITE))
    }
    protected lateinit var titleGroup: LinearLayout
    protected lateinit var space: View

    open fun createTagView(tag: TagModel): View? {
        val tagView = View.inflate(activity, R.layout.cs_normal_tag_layout, null) as TextView
        tagView.text = tag.name
        tagView.tag = tag
        tagView.setOnClickListener { selectTagInView(tag) }
        tagView.isSelected = tag.isSelect
        return tagView
    }

    /**
     * 显示标签组
     */
    fun showTitleGroup() {
        titleGroup.visibility = View.VISIBLE
        tagFlexLayout.visibility = View.VISIBLE
        space.visibility = View.VISIBLE
    }

    private fun selectTagInView(tag: TagModel) {
        val view = tagFlexLayout.findViewWithTag<View>(tag)
        // Ignored when the chip isn't in this group or the tag is already selected, so repeat taps
        // don't report the tag twice.
        if (view == null || tag.isSelect) {
            return
        }
        tag.isSelect = true
        tagViewModel.selectTag(tag)
    }

    open fun addViews() {
        tagLayout.addView(titleGroup)
        tagLayout.addView(tagFlexLayout)
        tagLayout.addView(space)
    }

    open fun deselectTag(tag: TagModel) {
        val view = tagFlexLayout.findViewWithTag<View>(tag)
        if (view != null) {
            view.isSelected = tag.isSelect
            // The object stored on the view is found by equality and may be a different instance
            // from tag, so its flag is cleared separately.
            val obj=view.tag
            if(obj is TagModel){
                obj.isSelect = false
            }
        }
    }

    open fun markTagSelected(tag: TagModel) {
        val view = tagFlexLayout.findViewWithTag<View>(tag)
        if (view != null) {
            if (!tag.isSelect) {
                tag.isSelect = true
            }
            view.isSelected = tag.isSelect
        }
    }

    private fun isHistoryTagType(tagType: String): Boolean {
        // Any tag type containing the character 2 counts as history, for example "2" or "12";
        // those groups get a delete icon.
        return tagType.contains("2")
    }

    open fun addTagView(tag: TagModel) {
        val tagView = createTagView(tag)
        if (tagView != null) {
            // The first chip added reveals the whole block that bindTagGroup hid.
            if (titleGroup.visibility == View.GONE) {
                showTitleGroup()
            }
            tagFlexLayout.addView(tagView)
        }
    }

    private fun addDeleteIcon(tagList: TagList) {
        val imageView = ImageView(activity)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.END
        imageView.layoutParams = layoutParams
        imageView.setImageResource(R.drawable.cs_svg_del_history_tag)
        titleGroup.addView(imageView)
        imageView.setOnClickListener {
            tagViewModel.deleteTagList(tagList)
        }
    }

    fun bindTagGroup(tagList: TagList) {
        val view = TextView(activity)
        view.setTextColor(Color.parseColor("#333333"))
        view.textSize = 16f
        view.text = tagList.name
        view.setBackgroundColor(Color.WHITE)
        var layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A width of zero with weight 1 lets the title fill the row and push the delete icon to
        // the end.
        layoutParams.weight = 1f
        view.layoutParams = layoutParams

        titleGroup = LinearLayout(activity)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtils.dp2px(15f)
        layoutParams.bottomMargin = DensityUtils.dp2px(10f)
        titleGroup.layoutParams = layoutParams
        titleGroup.addView(view)

        space = View(activity)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(15f)
        )
        space.layoutParams = layoutParams
        // A null tag type is treated as empty, so that group gets no delete icon.
        if (isHistoryTagType(tagList.tag_type ?: "")) {
            addDeleteIcon(tagList)
        }
        addViews()
        // The block stays hidden until addTagView adds a chip, so a group whose list is empty or
        // null stays invisible.
        hideTagGroup()
        tagList.list?.forEach {
            // Tags the view model already holds, matched by equality, start out selected, and
            // createTagView shows that through isSelected.
            if (tagViewModel.selectedTags.contains(it)) {
                it.isSelect = true
            }
            addTagView(it)
        }
    }

    fun hideTagGroup() {
        titleGroup.visibility = View.GONE
        tagFlexLayout.visibility = View.GONE
        space.visibility = View.GONE
    }

    class TagDividerDrawable(color: Int) : ColorDrawable(color) {
        /**
         * Both sizes are 8dp, so the divider spaces chips within a row and also spaces the rows
         * apart.
         */
        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dp2px(8f)
        }

        override fun getIntrinsicHeight(): Int {
            return DensityUtils.dp2px(8f)
        }
    }
}
