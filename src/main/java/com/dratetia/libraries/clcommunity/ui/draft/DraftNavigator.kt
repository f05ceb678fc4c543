/*
 * Opens a draft for editing from a fragment. Drafts with type 2 go to ForumReplyActivity with the
 * draft id in the "id" extra; all others open SendActivity, which is told to host
 * DraftPublishFragment by class name, with the id under "tag_draft_id".
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.ui.send.DraftPublishFragment
import com.dratetia.libraries.clcommunity.ui.send.ForumReplyActivity
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.SendActivity

fun openDraft(fragment: Fragment, draftModel: ForumDraftModel) {
    if (draftModel.type == 2) {
        val intent = Intent(fragment.context, ForumReplyActivity::class.java)
        intent.putExtra("id", draftModel.draftId)
        fragment.startActivity(intent)
    } else {
        val bundle = Bundle()
        bundle.putInt("tag_draft_id", draftModel.draftId)
        val intent = Intent(fragment.context, SendActivity::class.java)
        intent.putExtra("class", DraftPublishFragment::class.java.name)
        intent.putExtras(bundle)
        // Started for a result, so the calling fragment's onActivityResult receives request code
        // 10001.
        fragment.startActivityForResult(intent, 10001)
    }
}
