/*
 * Renders one row that holds its own horizontal list of recommended topics. Each holder builds a
 * nested RecyclerView and SimpleListAdapter once, in its constructor. Binding then feeds the row
 * item's topic list into that nested adapter. Only EmptyInfoTopic entries have a registered binder
 * inside the nested list.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.cllistfragment.SimpleListAdapter;

import java.util.List;

/**
 * 功能：推荐话题ViewProvider
 */
public class RecommendTopicProvider extends ItemViewBinder<RecommendTopicProvider.RecommendTopicItem, RecommendTopicProvider.RecommendTopicViewHolder> {

    /**
     * Row model that carries the topics shown in one horizontal strip; the list is used as given,
     * with no copy made here.
     */
    public static class RecommendTopicItem {

        public List<Object> items;

        public RecommendTopicItem(List<Object> items) {
            this.items = items;
        }
    }

    @NonNull
    @Override
    protected RecommendTopicViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clinfo_row_recommend_topic, parent, false);
        return new RecommendTopicViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull RecommendTopicViewHolder holder, @NonNull RecommendTopicItem item) {
        // A new ItemList is built on every bind and passed to replaceItems, so a recycled holder
        // shows this item's topics rather than the previous item's.
        ItemList data = new ItemList();
        data.addAll(item.items);
        holder.adapter.replaceItems(data);
    }

    static class RecommendTopicViewHolder extends AnnotatedViewHolder {
        RecyclerView recyclerView;
        SimpleListAdapter adapter;

        RecommendTopicViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.h_list_view);
            setupRecyclerView();
        }

        /**
         * Runs once per holder: horizontal, non-reversed layout, load-more off because the strip
         * is fixed, and RecommendTopicAdapter draws each EmptyInfoTopic.
         */
        private void setupRecyclerView() {
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new SimpleListAdapter();
            adapter.setLoadMoreEnabled(false);
            adapter.register(EmptyInfoTopic.class, new RecommendTopicAdapter());
            recyclerView.setAdapter(adapter);
        }

    }
}
