/*
 * Binds SpacerItem entries to an empty View of zero width and height, so the item holds a place in
 * the list but takes no space.
 */
package com.dratetia.libraries.clui.loadmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.model.SpacerItem;

public class SpacerAdapter extends ItemViewBinder<SpacerItem, SpacerAdapter.SpacerHolder> {

    @Override
    @NonNull
    protected SpacerHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
        view.setLayoutParams(params);
        return new SpacerHolder(view);
    }

    /**
     * There is nothing to bind, since the view and the item carry no data.
     */
    @Override
    protected void onBindViewHolder2(@NonNull SpacerHolder holder, @NonNull SpacerItem item) {

    }

    static class SpacerHolder extends RecyclerView.ViewHolder {

        SpacerHolder(View view) {
            super(view);
        }

    }

}
