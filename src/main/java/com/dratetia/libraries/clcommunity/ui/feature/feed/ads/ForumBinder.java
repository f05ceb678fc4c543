/*
 * Binds one forum in the horizontal forum strip: a circular icon and a name. Tapping it opens that
 * forum's main area and logs the tap.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.detail.ForumsItem;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.util.AvatarDefaults;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.annotation.ResourceName;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class ForumBinder extends ItemViewBinder<ForumsItem, ForumBinder.ForumViewHolder> {

    @NonNull
    @Override
    protected ForumViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ForumViewHolder(inflater.inflate(R.layout.clcom_live_h_forum_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder2(@NonNull ForumViewHolder holder, @NonNull ForumsItem forum) {
        Context context = holder.itemView.getContext();
        // The picture URL is loaded as given, without resizing, as a circle over the placeholder
        // drawable.
        ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
        requestBuilder.url(forum.getPicture());
        requestBuilder.into(holder.icon);
        requestBuilder.placeholder(AvatarDefaults.placeholderDrawable);
        requestBuilder.circle();
        ImageLoader.load(context, requestBuilder.build());
        holder.name.setText(forum.getName());

        // Each bind replaces the listener, so it captures the forum currently shown. The event
        // label puts liveId and fid after a fixed prefix, joined by underscores; for liveId 7 and
        // fid 12 it ends with "7_12".
        holder.itemView.setOnClickListener(view -> {
            ForumMainAreaActivity.start(view.getContext(), forum.getFid());

            EventTracker.logEvent(view.getContext(), "cl_cz_car", "车型_" + forum.getLiveId() + "_" + forum.getFid());
        });

    }

    static class ForumViewHolder extends AnnotatedViewHolder {
        @ResourceName("h_icon")
        public ImageView icon;
        @ResourceName("h_name")
        public TextView name;

        ForumViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
