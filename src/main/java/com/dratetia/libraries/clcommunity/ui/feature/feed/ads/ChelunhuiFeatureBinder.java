/*
 * Binds one row that holds a horizontally scrolling strip of forums, taking the whole
 * List<ForumsItem> as its item. ForumBinder draws each forum in the strip through a private nested
 * adapter.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.detail.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.feature.util.HorizontalSpacingDecoration;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;

import java.util.List;

public class ChelunhuiFeatureBinder extends ItemViewBinder<List<ForumsItem>, ChelunhuiFeatureBinder.ChelunhuiViewHolder> {

    @NonNull
    @Override
    protected ChelunhuiViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ChelunhuiViewHolder(inflater.inflate(R.layout.clcom_row_feature_chelunhui, parent, false));
    }

    @Override
    protected void onBindViewHolder2(@NonNull ChelunhuiViewHolder holder, @NonNull List<ForumsItem> items) {
        RecyclerView.Adapter adapter = holder.recyclerContent.getAdapter();
        // A fresh holder has no adapter yet, so the adapter, the horizontal layout manager and the
        // spacing decoration are set up once. A recycled holder keeps them and only receives the
        // new items. This stops decorations from piling up, since each addItemDecoration call adds
        // another one.
        if (adapter == null) {
            InnerForumAdapter innerForumAdapter = new InnerForumAdapter();
            holder.recyclerContent.setAdapter(innerForumAdapter);
            innerForumAdapter.setItems(items);
            holder.recyclerContent.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerContent.addItemDecoration(new HorizontalSpacingDecoration());
        } else {
            ((InnerForumAdapter) adapter).setItems(items);
        }
    }


    /**
     * Only registers ForumBinder; its items arrive through setItems on each bind.
     */
    private class InnerForumAdapter extends HeaderFooterAdapter<ForumsItem> {

        InnerForumAdapter() {
            register(ForumsItem.class, new ForumBinder());
        }
    }

    static class ChelunhuiViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerContent;

        public ChelunhuiViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            recyclerContent = itemView.findViewById(R.id.recyclerContent);
        }
    }

}
