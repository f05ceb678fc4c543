/*
 * Shows emoji icons in a RecyclerView grid. setEmojis copies the given emojis into the adapter's
 * own list and refreshes every row. Each bound row looks up a resource name for the emoji text
 * through EmojiHelper and shows the drawable that TextSpanFactory returns for that name. A tap
 * reports the emoji and its current adapter position to the listener passed to the constructor.
 * Row holders make themselves square, one seventh of the screen width minus 40dp.
 */
package com.branonex.libries.topic.widget.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.text.TextSpanFactory;
import com.dratetia.libraries.clui.text.emoji.EmojiHelper;
import com.dratetia.libraries.clui.text.emoji.Emojicon;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.branonex.libries.send.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionAdapter extends RecyclerView.Adapter {

    private OnEmotionClickListener listener;
    private List<Emojicon> emojis;

    public EmotionAdapter(OnEmotionClickListener listener) {
        emojis = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list
     * don't reach the adapter until setEmojis is called again.
     */
    public void setEmojis(List<Emojicon> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
        notifyDataSetChanged();
    }

    public void clear() {
        emojis.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EmotionViewHolder.
        EmotionViewHolder viewHolder = (EmotionViewHolder) holder;
        Emojicon emoji = emojis.get(position);
        String emojiText = emoji.getEmoji();
        String expression = EmojiHelper.getResourceName(viewHolder.itemView.getContext(), emojiText);
        // The drawable is set when the emoji text maps to a resource name, and cleared otherwise.
        if (!TextUtils.isEmpty(expression)) {
            Drawable drawable = TextSpanFactory.getInstance().getDrawable(expression);
            viewHolder.icon.setImageDrawable(drawable);
        } else {
            viewHolder.icon.setImageDrawable(null);
        }
        // The position is read when the tap happens, not when the row is bound, so it follows any
        // shifts in the list. The listener is called without a null check, so the constructor
        // needs a non-null one before any tap.
        holder.itemView.setOnClickListener(v -> listener.onEmojiClick(emoji, viewHolder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_row_forum_emotion_icon_item, parent, false);
        return new EmotionViewHolder(view);
    }

    private class EmotionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        EmotionViewHolder(View itemView) {
            super(itemView);
            int screenWidth = ScreenUtils.getScreenWidth(this.itemView.getContext());
            // seven square icons per row
            int width = (screenWidth - DensityUtils.dp2px(40.0F)) / 7;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // If the inflated view has no layout params, new RecyclerView params are made.
            // Otherwise the existing params are resized in place. Either way they are set back on
            // the view below.
            if (params == null) {
                params = new RecyclerView.LayoutParams(width, width);
            } else {
                params.width = width;
                params.height = width;
            }

            itemView.setLayoutParams(params);
            icon = (ImageView) itemView.findViewById(R.id.cs_image);
        }
    }

    public interface OnEmotionClickListener {
        void onEmojiClick(Emojicon emoji, int position);
    }
}
