/*
 * Draws a reply section header with a title and an info line, both taken from a ReplyTitle item.
 * The holder looks up its two TextViews once, so each bind only sets their text.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;

/**
 * 功能：回复标题ViewProvider
 */
public class ReplyTitleProvider extends ItemViewBinder<ReplyTitle, ReplyTitleProvider.ReplyTitleViewHolder> {

    @NonNull
    @Override
    protected ReplyTitleViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, since RecyclerView adds the row to parent itself.
        View itemView = inflater.inflate(R.layout.clinfo_row_reply_title, parent, false);
        return new ReplyTitleViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull ReplyTitleViewHolder holder, @NonNull ReplyTitle item) {
        // Both fields are set on every bind, so a recycled holder never keeps text from an earlier
        // item.
        holder.infoView.setText(item.getInfo());
        holder.titleView.setText(item.getTitle());
    }

    static class ReplyTitleViewHolder extends AnnotatedViewHolder {
        TextView titleView;
        TextView infoView;

        ReplyTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            infoView = itemView.findViewById(R.id.tvInfo);
        }
    }
}
