/*
 * Shows a fixed header row for an EmptyForumModel item; nothing from the item reaches the view.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.EmptyForumModel;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;

public class HeadAdapter extends ItemViewBinder<EmptyForumModel, HeadAdapter.HeadViewHolder> {


    @NonNull
    @Override
    protected HeadViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_row_head, parent, false);
        return new HeadViewHolder(rootView);
    }

    /**
     * Nothing is bound, so every item shows the layout exactly as inflated.
     */
    @Override
    protected void onBindViewHolder2(@NonNull HeadViewHolder holder, @NonNull EmptyForumModel item) {

    }


    /**
     * Keeps no view references because nothing is updated after inflation.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(@NonNull View rootView) {
            super(rootView);
        }
    }
}
