/*
 * Inflates one fixed placeholder row for items of any type; binding reads nothing from the item,
 * so every row looks exactly as the layout defines it.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;

/**
 * 功能：无帖子占位ViewProvider
 * (the row for any placeholder item: PostPlaceholder, EmptyModel, or the atlas reply list's marker reply)
 */
public class NoPostProvider extends ItemViewBinder<Object, NoPostProvider.NoPostViewHolder> {

    @NonNull
    @Override
    protected NoPostViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params resolve.
        View itemView = inflater.inflate(R.layout.clinfo_no_post_layout, parent, false);
        return new NoPostViewHolder(itemView);
    }

    /**
     * Nothing to bind, so a recycled holder needs no refresh.
     */
    @Override
    protected void onBindViewHolder2(@NonNull NoPostViewHolder holder, @NonNull Object item) {

    }

    static class NoPostViewHolder extends RecyclerView.ViewHolder {
        NoPostViewHolder(View itemView) {
            super(itemView);
        }
    }
}
