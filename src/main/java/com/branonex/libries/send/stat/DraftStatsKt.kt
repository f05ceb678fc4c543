/*
 * Maps a draft to a stat event name: status 0 gives a comment event, any other status a reply
 * event, and type 7 picks the zixun variant of either.
 */
@file:JvmName("DraftStatsKt")

package com.branonex.libries.send.stat

import com.branonex.libries.send.draft.model.ForumDraftModel

fun statEventName(draft: ForumDraftModel): String {
    return if (draft.status == 0) {
        if (draft.type == 7) "cl_zixun_stat_comment" else "cl_stat_comment"
    } else {
        if (draft.type == 7) "cl_zixun_stat_reply" else "cl_stat_reply"
    }
}
