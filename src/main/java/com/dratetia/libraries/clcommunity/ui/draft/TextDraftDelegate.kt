/*
 * Binds text-only draft rows, which are used when a draft has no video and no images; each row
 * shows the save time, a location or forum name, a divider and an edit-mode checkbox. A full bind
 * sets every view and listener for the current item. Partial binds with "edit" or "check" payloads
 * update only the checkbox's visibility or checked state. Tapping the row opens the draft through
 * openDraft.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TextDraftDelegate(val fragment: Fragment) : ItemViewBinder<ForumDraftModelWrapper, TextDraftDelegate.TextDraftViewHolder>() {

    @SuppressLint("SimpleDateFormat")
    private var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * These pixel sizes are computed once from 9dp and 24dp and passed to
     * ViewUtils.expandClickArea for the checkbox.
     */
    private val padding = DensityUtils.dp2px(9f)
    private val touchSize = DensityUtils.dp2px(24f)


    class TextDraftViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("draft_check")
        lateinit var check: CheckBox

        @ResourceName("draft_time")
        lateinit var time: TextView

        @ResourceName("draft_content")
        lateinit var content: TextView

        @ResourceName("line_view")
        lateinit var line: View
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextDraftViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_text_draft, parent, false)
        return TextDraftViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: TextDraftViewHolder, item: ForumDraftModelWrapper) {
        // A null timestamp is formatted as time 0 rather than skipped.
        holder.time.text = dateFormat.format(Date(item.model.timestamp ?: 0L))


        // A blank location falls back to the forum name, or to an empty string when that is null.
        val displayName = if (item.model.location.isNullOrBlank()) {
            item.model.forumName.orEmpty()
        } else {
            item.model.location
        }

        holder.content.text = displayName

        holder.itemView.setOnClickListener {
            openDraft(fragment, item.model)
        }

        // The divider is hidden under the row at the adapter's last position.
        if (holder.adapterPosition == adapter.itemCount - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        holder.check.setOnClickListener {
            // The list adapter counts and deletes by this flag on the wrapper; the "check" payload
            // refreshes just the checkbox.
            item.isCheck = !item.isCheck
            adapter.notifyItemChanged(holder.adapterPosition, "check")
        }

        holder.check.visibility = if (item.isEdit) View.VISIBLE else View.GONE
        holder.check.isChecked = item.isCheck

        ViewUtils.expandClickArea(holder.check, 0, 0, touchSize, padding)

    }

    override fun onBindViewHolderWithPayloads(holder: TextDraftViewHolder, item: ForumDraftModelWrapper, payloads: List<Any>) {
        payloads.forEach {
            // Payloads are handled one by one, so a notification carrying both updates the
            // checkbox's visibility and its checked state.
            if (it == "edit") {
                holder.check.visibility = if (item.isEdit) View.VISIBLE else View.GONE
            }

            if (it == "check") {
                holder.check.isChecked = item.isCheck
            }
        }
    }


}
