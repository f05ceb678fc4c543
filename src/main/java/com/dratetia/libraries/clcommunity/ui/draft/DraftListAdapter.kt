/*
 * Backs the draft list: each row is a draft wrapper, and getItemClass sends it to the video, image
 * or text delegate registered in init. The other methods change the shared items list and the
 * wrappers' isCheck and isEdit flags. They then notify with "check" or "edit" payloads, so the
 * delegates update only the checkbox instead of rebinding the whole row. deleteChecked also
 * deletes the drafts from CommunityState.forumDb.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.branonex.libries.send.draft.model.ForumDraftModel

/**
 * Each registered class is a row type; getItemClass maps every draft wrapper to exactly one of
 * these three.
 */
class DraftListAdapter(private val fragment: Fragment) : HeaderFooterAdapter<ForumDraftModelWrapper>() {
    init {
        register(VideoDraftType::class.java, DraftVideoAdapter(fragment))
        register(ImageDraftType::class.java, ImageDraftDelegate(fragment))
        register(TextDraftType::class.java, TextDraftDelegate(fragment))
    }

    // Video drafts first, then drafts with images, the rest are text rows
    override fun getItemClass(item: Any): Class<*> {
        if (item is ForumDraftModelWrapper) {
            val model = item.model
            if (model != null) {
                // A draft counts as video when either previewVideos or videos is non-empty; a null
                // extra or null lists mean no video.
                val hasVideo = (model.extra?.previewVideos?.isNotEmpty() == true) || (model.extra?.videos?.isNotEmpty() == true)
                if (hasVideo) {
                    return VideoDraftType::class.java
                } else {
                    if (model.draftImages.isNullOrEmpty()) {
                        return TextDraftType::class.java
                    } else {
                        return ImageDraftType::class.java
                    }
                }
            }
        }
        // Non-wrapper items, and wrappers with a null model, fall back to the base mapping.
        return super.getItemClass(item)
    }

    fun removeDraft(drfat_id: Int) {
        var index = -1
        // The scan runs over the whole list without stopping, so if several rows share the id,
        // only the last one is removed.
        items.forEachIndexed { i, it ->
            if (it.model.draftId == drfat_id) {
                index = i
            }
        }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun getCheckedCount(): Int {
        var count = 0
        items.forEach {
            if (it.isCheck) {
                count++
            }
        }
        return count
    }

    fun deleteChecked() {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isCheck) {
                // The position is read before iterator.remove(), so it is the row's index at that
                // moment; rows checked further down get their positions after the earlier
                // removals.
                val index = items.indexOf(next)
                iterator.remove()
                notifyItemRemoved(index)
                CommunityState.forumDb.deleteDraft(next.model.draftId)
            }
        }
    }

    fun checkAll() {
        items.forEach {
            it.isCheck = true
        }
        notifyItemRangeChanged(0, itemCount, "check")
    }

    /**
     * Leaving edit mode clears every check first, so no selection survives; the check and edit
     * flags each get their own payload notification.
     */
    fun setEditMode(isEditMode: Boolean) {
        if (!isEditMode)
            items.forEach {
                it.isCheck = false
            }

        notifyItemRangeChanged(0, itemCount, "check")

        items.forEach {
            it.isEdit = isEditMode
        }
        notifyItemRangeChanged(0, itemCount, "edit")
    }

    fun updateDraft(model: ForumDraftModel) {
        items.forEach {
            // Every wrapper with a matching draftId gets the new model and a full rebind.
            if (it.model.draftId == model.draftId) {
                it.model = model
                notifyItemChanged(items.indexOf(it))
            }
        }
    }


}
