package com.branonex.libries.topic.widget.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.SendRankView;

/**
 * One text option of a vote: its text (a tap edits it: the text view, tagged with the option's
 * index, goes to the add/edit listener) and a delete button (the option's index goes to the remove
 * callback, then the rank listener hears the new number of options).
 */
public class SendTextListAdapter extends ItemViewBinder<String, SendTextListAdapter.TextViewHolder> {

    /** takes away the option at this position */
    public interface RemoveCallback {
        void onRemove(int position);
    }

    private final RemoveCallback removeCallback;
    private SendRankView.VoteCountListener rankListener;
    private View.OnClickListener onAddClickListener;

    public SendTextListAdapter(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    public void setRankListener(SendRankView.VoteCountListener rankListener) {
        this.rankListener = rankListener;
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.onAddClickListener = listener;
    }

    @NonNull
    @Override
    protected TextViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.cs_send_view_text_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder2(@NonNull TextViewHolder holder, @NonNull String item) {
        holder.content.setText(item);
        holder.content.setTag(holder.getAdapterPosition());
        holder.content.setOnClickListener(v -> {
            v.setTag(holder.getAdapterPosition());
            if (onAddClickListener != null) {
                onAddClickListener.onClick(v);
            }
        });
        holder.delete.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            removeCallback.onRemove(position);
            if (rankListener != null) {
                rankListener.onCountChanged(countTexts());
            }
        });
    }

    private int countTexts() {
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof String) {
                count++;
            }
        }
        return count;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final ImageView delete;

        TextViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.cs_forum_send_view_content);
            delete = itemView.findViewById(R.id.cs_forum_send_view_del);
        }
    }
}
