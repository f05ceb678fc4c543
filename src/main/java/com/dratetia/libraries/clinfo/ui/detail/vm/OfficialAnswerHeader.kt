/*
 * Inserts a header with the OfficialSort key at the start of the collected official-answer rows.
 * It appends them to the shared list after the adopted and most-adopted groups.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import com.dratetia.libraries.clinfo.model.infodetail.post.OfficialSort
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHeader
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPageData

/**
 * 官方采纳回答
 */
class OfficialAnswerHeader(private val page: ReplyPageData, private val model: CITopicReplyViewModel, private val replies: MutableList<Any>) : (MutableList<Any>) -> Unit {
    override fun invoke(answer: MutableList<Any>) {
        answer.add(0, ReplyHeader("官方采纳回答", "", OfficialSort))
        replies.addAll(answer)
    }
}
