/*
 * Binds a TypedItem to a title row by inflating the row layout and choosing its icon from the
 * item's type. The holder finds the ImageView once, when the row is created, so each bind only
 * swaps the drawable resource.
 */
package com.dratetia.libraries.clinfo.ui.atlas.w;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.TypedItem;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;

public class HotTitleAdapter extends ItemViewBinder<TypedItem, HotTitleAdapter.HotTitleViewHolder> {

    @Override
    @NonNull
    protected HotTitleViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false inflates with the parent's layout params but leaves attaching to the
        // RecyclerView.
        View view = inflater.inflate(R.layout.clinfo_row_reply_hot_title, parent, false);
        return new HotTitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull HotTitleViewHolder holder, @NonNull TypedItem item) {
        // Only type 1 gets the hot-comment icon. Every other value, including 0 and unknown types,
        // falls back to the plain comment icon.
        if (item.type == 1) {
            holder.icon.setImageResource(R.drawable.clinfo_svg_ic_clforum_ic_hot_comment);
        } else {
            holder.icon.setImageResource(R.drawable.clinfo_svg_ic_clforum_ic_comment);
        }
    }

    static class HotTitleViewHolder extends AnnotatedViewHolder {
        final ImageView icon;

        HotTitleViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivComment);
        }
    }
}
