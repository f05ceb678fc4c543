/*
 * Shows an empty-state row under a question, with a tip text that depends on who is viewing. One
 * tip is shown when the item's uid matches the signed-in account's uid, and the other is shown
 * otherwise. Tapping the row posts a ForumNoticeEvent on the default EventBus.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.ForumNoticeEvent;
import com.dratetia.libraries.clcommunity.model.response.UidModel;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import account.AccountHelper;

public class QuestionNoPostAdapter extends ItemViewBinder<UidModel, QuestionNoPostAdapter.QuestionNoPostViewHolder> {

    @NonNull
    @Override
    protected QuestionNoPostViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_question_no_post_layout, parent, false);
        return new QuestionNoPostViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull QuestionNoPostViewHolder holder, @NonNull UidModel item) {
        // item.uid is dereferenced, so it must not be null. currentUid may be null, because equals
        // with a null argument returns false and selects the second tip.
        String currentUid = AccountHelper.getUid(holder.itemView.getContext());
        if (item.uid.equals(currentUid)) {
            // Only the viewer whose uid equals item.uid gets this text; every other viewer gets
            // the text below.
            holder.tipsText.setText("正在通知老司机前来回答问题");
        } else {
            holder.tipsText.setText("特邀您来解答");
        }
        // Posts the same event whichever tip is shown.
        holder.itemView.setOnClickListener(v -> {
            EventBus.getDefault().post(new ForumNoticeEvent());
        });
    }


    static class QuestionNoPostViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;

        QuestionNoPostViewHolder(@NonNull View rootView) {
            super(rootView);
            tipsText = rootView.findViewById(R.id.tvTips);
        }
    }
}
