/*
 * Binds a question card, which has no content beyond the shared card parts. It uses CardBinder for
 * the text, action view and link click, and then adds the user info.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class QuestionCardAdapter : ItemViewBinder<CommonQuestionModel, QuestionCardAdapter.QuestionCardHolder>() {

    class QuestionCardHolder(itemView: View) : CardHolder(itemView)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): QuestionCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_item_common_question, parent, false)
        return QuestionCardHolder(view)
    }

    /**
     * The user info is bound after CardBinder.bind, which has already passed the whole model to
     * the action view.
     */
    override fun onBindViewHolder2(holder: QuestionCardHolder, model: CommonQuestionModel) {
        CardBinder.bind(holder, model)
        holder.actionView.bindUserInfo(model.user)
    }
}
