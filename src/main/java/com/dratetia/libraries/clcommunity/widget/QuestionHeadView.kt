/*
 * Header for a question detail screen: it inflates its layout into itself once, then shows a title
 * and an answer count handed in as a pair.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clcommunity.R

/**
 * 问答头部
 */
class QuestionHeadView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val answerView: TextView

    init {
        inflate(context, R.layout.cc_question_detail_head, this)

        titleView = findViewById(R.id.tvTitle)
        answerView = findViewById(R.id.tvAnswer)
    }

    /**
     * first is the title and second the count text with "个回答" appended, so ("标题", "12") shows
     * "12个回答"; an empty second shows only the suffix.
     */
    fun bindTitleAndCount(pair: Pair<String, String>) {
        titleView.text = pair.first
        answerView.text = pair.second + "个回答"
    }
}
