/*
 * Binds the header row of a question's reply list, made of a title line and two sort options,
 * default (0) and latest (1). Which option looks selected comes only from model.sortState. A tap
 * does not change the selection locally; it calls ReplyViewModel.setSortType, so the highlight
 * changes when the row is bound again with a new sortState.
 */
package com.dratetia.libraries.clcommunity.ui.detail.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyViewModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * 问答回复列表标题。
 */
class QuestionReplyTitleAdapter(viewModelStoreOwner: ViewModelStoreOwner) :
    ItemViewBinder<QuestionReplyTitle, QuestionReplyTitleAdapter.TitleViewHolder>() {

    /**
     * Resolved on first use from the owner passed in, so it is the same ReplyViewModel instance
     * that the owner's other users get. NONE means no locking, so first access must come from a
     * single thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStoreOwner)[ReplyViewModel::class.java]
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_question_reply_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder2(holder: TitleViewHolder, model: QuestionReplyTitle) {
        holder.titleCountView.text = model.title
        // Any state other than 0 selects latest, so a value of 2 would highlight latest.
        if (model.sortState == 0) {
            holder.sortDefaultView.isSelected = true
            holder.sortLatestView.isSelected = false
        } else {
            holder.sortDefaultView.isSelected = false
            holder.sortLatestView.isSelected = true
        }

        holder.sortDefaultView.setOnClickListener {
            // Tapping the option that is already active makes no setSortType call.
            if (model.sortState != 0) {
                viewModel.setSortType(0)
            }
        }
        holder.sortLatestView.setOnClickListener {
            if (model.sortState != 1) {
                viewModel.setSortType(1)
            }
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleCountView: TextView = itemView.findViewById(R.id.clcom_question_reply_title_count)
        val sortDefaultView: TextView = itemView.findViewById(R.id.clcom_question_reply_sort_default)
        val sortLatestView: TextView = itemView.findViewById(R.id.clcom_question_reply_sort_latest)
    }
}
