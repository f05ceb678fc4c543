/*
 * Inserts a header with the AdoptedSort key at index 0 of the collected adopted-answer rows. This
 * changes that list itself. It then appends the whole group, header first, to the shared replies
 * list.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import com.dratetia.libraries.clinfo.model.infodetail.post.AdoptedSort
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHeader
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPageData

/**
 * 采纳回答
 */
class AdoptedAnswerHeader(private val page: ReplyPageData, private val model: CITopicReplyViewModel, private val replies: MutableList<Any>) : (MutableList<Any>) -> Unit {
    override fun invoke(answer: MutableList<Any>) {
        answer.add(0, ReplyHeader("题主采纳回答", "", AdoptedSort))
        replies.addAll(answer)
    }
}
