package com.dratetia.libraries.clui.adapter.holder.divider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

/**
 * Draws a section marker that an adapter maps to {@link DividerModel} as a thin divider row; the
 * marker itself carries nothing to bind.
 */
public class DividerBinder extends ItemViewBinder<Object, DividerBinder.DividerHolder> {

    @NonNull
    @Override
    protected DividerHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        int height = Math.max(1, Math.round(parent.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(0xFFEEEEEE);
        return new DividerHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull DividerHolder holder, @NonNull Object item) {
    }

    static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View view) {
            super(view);
        }
    }
}
