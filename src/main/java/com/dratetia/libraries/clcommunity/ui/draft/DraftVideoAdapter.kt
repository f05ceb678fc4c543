/*
 * Binds wrapped video drafts to rows showing an update time, a title and a thumbnail, and opens
 * the draft when a row is tapped. The title falls back from location to forum name to an empty
 * string. The thumbnail path comes from the first preview video, or else the first video. Edit
 * mode shows a checkbox per row. Tapping it flips the wrapper's isCheck and triggers a partial
 * rebind with the "check" payload, and an "edit" payload only toggles the checkbox's visibility.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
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

// 视频草稿Adapter
class DraftVideoAdapter(val fragment: Fragment) : ItemViewBinder<ForumDraftModelWrapper, DraftVideoAdapter.DraftVideoViewHolder>() {

    /**
     * Each adapter instance gets its own formatter, which renders the timestamp in the device's
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val spacingSmall = DensityUtils.dp2px(10f)
    private val spacingLarge = DensityUtils.dp2px(25f)

    override fun onCreateViewHolder2(
            inflater: LayoutInflater, parent: ViewGroup): DraftVideoViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_video_draft, parent, false)
        return DraftVideoViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: DraftVideoViewHolder, draftModel: ForumDraftModelWrapper) {
        // The timestamp is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.timeView.text = dateFormat.format(Date(draftModel.model.timestamp)) + " 更新"
        var title = draftModel.model.location
        if (title.isNullOrBlank()) {
            title = draftModel.model.forumName ?: ""
        }
        holder.contentView.text = title

        // An empty or null preview path falls through to the first entry of videos.
        var videoUrl = draftModel.model.extra?.previewVideos?.get(0)?.path
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = draftModel.model.extra?.videos?.get(0)?.path
        }
        // With neither path present, the image view is cleared by this bind.
        if (videoUrl != null) {
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                holder.imageView.setImageURI(videoUrl)
            } else {
                holder.imageView.setImageURI(Uri.fromFile(File(videoUrl)).toString())
            }
        } else {
            holder.imageView.setImageURI(null as Uri?)
        }
        holder.itemView.setOnClickListener {
            openDraft(fragment, draftModel.model)
        }
        // The last row hides its divider. The check uses the position at bind time, so rows bound
        // earlier are not updated when the item count changes later.
        if (holder.adapterPosition == adapter.itemCount - 1) {
            holder.lineView.visibility = View.GONE
        } else {
            holder.lineView.visibility = View.VISIBLE
        }
        holder.checkBox.visibility = if (draftModel.isEdit) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = draftModel.isCheck
        // Only the flag changes here. The "check" payload lets onBindViewHolderWithPayloads
        // refresh just the checkbox instead of rebinding the whole row.
        holder.checkBox.setOnClickListener {
            draftModel.isCheck = !draftModel.isCheck
            adapter.notifyItemChanged(holder.adapterPosition, "check")
        }
        // Enlarges the checkbox's touch area on only two sides, by 25 dp and 10 dp.
        ViewUtils.expandClickArea(
                holder.checkBox,
                0,
                0,
                spacingLarge,
                spacingSmall)
    }

    override fun onBindViewHolderWithPayloads(
            holder: DraftVideoViewHolder,
            item: ForumDraftModelWrapper,
            payloads: MutableList<Any>) {
        // Every payload in the list is applied in turn, and unrecognised payloads are ignored.
        for (payload in payloads) {
            if (payload == "edit") {
                holder.checkBox.visibility = if (item.isEdit) View.VISIBLE else View.GONE
            }
            if (payload == "check") {
                holder.checkBox.isChecked = item.isCheck
            }
        }
    }

    class DraftVideoViewHolder(view: View) : AnnotatedViewHolder(view) {
        /**
         * Each field is a lateinit tied to a layout resource name. Reading one before it is
         * assigned throws.
         */
        @ResourceName("draft_time")
        lateinit var timeView: TextView

        @ResourceName("draft_image")
        lateinit var imageView: SimpleDraweeView

        @ResourceName("draft_content")
        lateinit var contentView: TextView

        @ResourceName("line_view")
        lateinit var lineView: View

        @ResourceName("draft_check")
        lateinit var checkBox: CheckBox
    }
}
