/*
 * Binds image draft rows, each showing the save time, a location or forum name, the first draft
 * image, a divider and an edit-mode checkbox. A full bind sets every view and registers click
 * listeners again for the current item, because holders are recycled. Partial binds with "edit" or
 * "check" payloads, as sent by the list adapter, touch only the checkbox. Tapping the row opens
 * the draft through openDraft.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.annotation.SuppressLint
import android.net.Uri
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
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class ImageDraftDelegate(val fragment: Fragment) : ItemViewBinder<ForumDraftModelWrapper, ImageDraftDelegate.ImageDraftViewHolder>() {

    /**
     * Each delegate has its own formatter, and a null timestamp is formatted as time 0.
     */
    @SuppressLint("SimpleDateFormat")
    private var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * These pixel sizes are computed once at construction from 10dp and 25dp and passed to
     * ViewUtils.expandClickArea for the checkbox.
     */
    private val padding = DensityUtils.dp2px(10f)
    private val touchSize = DensityUtils.dp2px(25f)


    class ImageDraftViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {

        @ResourceName("draft_check")
        lateinit var check: CheckBox

        @ResourceName("draft_time")
        lateinit var time: TextView

        @ResourceName("draft_image")
        lateinit var image: SimpleDraweeView

        @ResourceName("draft_content")
        lateinit var content: TextView

        @ResourceName("line_view")
        lateinit var line: View

    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageDraftViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_img_draft, parent, false)
        return ImageDraftViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: ImageDraftViewHolder, item: ForumDraftModelWrapper) {
        holder.time.text = dateFormat.format(Date(item.model.timestamp ?: 0L))

        // A blank location such as "  " counts as missing, and the forum name, or an empty string,
        // is shown instead.
        val displayName = if (item.model.location.isNullOrBlank()) {
            item.model.forumName.orEmpty()
        } else {
            item.model.location
        }

        holder.content.text = displayName

        // DraftListAdapter.getItemClass sends only drafts with non-empty draftImages here, so
        // index 0 exists for rows that reach this delegate that way.
        var path: String? = item.model.draftImages[0].url

        // Falls back to description when url is null; if both are null, the image is cleared on
        // this bind.
        if (path == null) {
            path = item.model.draftImages[0]?.description
        }

        if (path != null) {

            // Local files need a file:// URI, remote images are loaded as is
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                val uri = Uri.fromFile(File(path)).toString()
                holder.image.setImageURI(uri)
            } else {
                holder.image.setImageURI(path)
            }
        } else {
            // Clears the image so a recycled holder does not keep the previous draft's picture.
            holder.image.setImageURI(null as Uri?)
        }


        holder.itemView.setOnClickListener {
            openDraft(fragment, item.model)
        }

        // The divider is hidden on the row at the adapter's last position.
        if (holder.adapterPosition == adapter.itemCount - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        holder.check.visibility = if (item.isEdit) View.VISIBLE else View.GONE
        holder.check.isChecked = item.isCheck
        holder.check.setOnClickListener {
            // The flag is flipped on the shared wrapper, so DraftListAdapter.getCheckedCount and
            // deleteChecked see it, and the payload refreshes only the checkbox.
            item.isCheck = !item.isCheck
            adapter.notifyItemChanged(holder.adapterPosition, "check")
        }

        ViewUtils.expandClickArea(holder.check, 0, 0, touchSize, padding)

    }

    override fun onBindViewHolderWithPayloads(holder: ImageDraftViewHolder, item: ForumDraftModelWrapper, payloads: List<Any>) {
        payloads.forEach {
            if (it == "edit") {
                holder.check.visibility = if (item.isEdit) View.VISIBLE else View.GONE
            }

            if (it == "check") {
                holder.check.isChecked = item.isCheck
            }
        }
    }


}
