/*
 * Shows a fixed empty-state row for a UidModel item. Tapping it posts a new ForumNoticeEvent on
 * the default EventBus for whichever subscriber handles it; none of the item's fields are read.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.ForumNoticeEvent;
import com.dratetia.libraries.clcommunity.model.response.UidModel;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class NoPostAdapter extends ItemViewBinder<UidModel , NoPostAdapter.NoPostViewHolder> {

    @NonNull
    @Override
    protected NoPostViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_no_post_layout, parent, false);
        return new NoPostViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull NoPostViewHolder holder, @NonNull UidModel item) {
        // The listener is set on each bind but captures nothing from the item, so every row posts
        // an identical event.
        holder.itemView.setOnClickListener(v->{
            EventBus.getDefault().post(new ForumNoticeEvent());
        });

    }


    /**
     * Holds no view references because nothing changes after inflation.
     */
    static class NoPostViewHolder extends RecyclerView.ViewHolder {
        NoPostViewHolder(@NonNull View rootView) {
            super(rootView);
        }
    }
}
