/*
 * Binds a feature card that shows a lead image or video cover, a title, the author's avatar and
 * nickname, and a view count, and opens the feature's link when tapped. The work lives in the
 * static bindCommon so that BigFeatureReplyBinder can reuse it on its subclassed holder;
 * onBindViewHolder2 only delegates to it.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.main.util.FeedImageLoader;
import com.dratetia.libraries.clcommunity.util.AvatarDefaults;
import com.dratetia.libraries.clcommunity.util.TextFormatter;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.annotation.ResourceName;
import com.dratetia.libries.clvideolist.model.TopicVideo;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class BigFeatureBinder extends ItemViewBinder<FeatureItem, BigFeatureBinder.BigFeatureViewHolder> {

    @NonNull
    @Override
    protected BigFeatureViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BigFeatureViewHolder(inflater.inflate(R.layout.clcom_big_feature_item, parent, false));
    }

    @Override
    protected void onBindViewHolder2(@NonNull BigFeatureViewHolder holder, @NonNull FeatureItem item) {
        bindCommon(holder, item);
    }

    /**
     * Touches only views declared on BigFeatureViewHolder, so any subclass holder that has those
     * views can be passed in.
     */
    static void bindCommon(@NonNull BigFeatureViewHolder holder, @NonNull FeatureItem item) {
        TopicVideo topicVideo = null;
        // Only the first video counts; a null or empty video list makes the card an image post.
        if (item.video != null && !item.video.isEmpty()) {
            topicVideo = item.video.get(0);
        }
        if (topicVideo == null) {
            holder.videoIcon.setVisibility(View.GONE);
            // With no images, an empty string is passed on. The image view's layout width is the
            // target width for the load.
            String imgUrl = (item.imgs == null || item.imgs.isEmpty()) ? "" : item.imgs.get(0);
            FeedImageLoader.loadImage(imgUrl, holder.image, holder.image.getLayoutParams().width);
        } else {
            holder.videoIcon.setVisibility(View.VISIBLE);
            String cover = topicVideo.getCover();
            // When the video has no cover, every ".mp4" in its URL is replaced with ".jpg", so
            // "v/clip.mp4" becomes "v/clip.jpg"; a URL without ".mp4" is used unchanged. If both
            // the cover and the URL are missing, the empty or null cover is passed to the loader.
            if (TextUtils.isEmpty(cover) && topicVideo.getUrl() != null) {
                cover = topicVideo.getUrl().replace(".mp4", ".jpg");
            }
            FeedImageLoader.loadImage(cover, holder.image, holder.image.getLayoutParams().width);
        }

        String title;
        // A non-empty title wins. Otherwise, content longer than 50 characters is cut to its first
        // 50, so an 80-character body shows characters 0 to 49. Content of 50 characters or fewer,
        // or null content, is used as is.
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
        } else if (item.getContent() != null && item.getContent().length() > 50) {
            title = item.getContent().substring(0, 50);
        } else {
            title = item.getContent();
        }

        holder.title.setText(title);

        // The avatar is shown only when there is a user with a non-empty avatar URL. That URL is
        // resized to the avatar view's current width and loaded as a circle over the default
        // avatar placeholder.
        if (item.user != null && !TextUtils.isEmpty(item.user.avatar)) {
            holder.avatar.setVisibility(View.VISIBLE);
            Context context = holder.image.getContext();
            ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
            requestBuilder.url(com.dratetia.libraries.clui.image.ImageLoader.resizeUrl(holder.image.getContext(), item.user.avatar, holder.avatar.getWidth()));
            requestBuilder.into(holder.avatar);
            requestBuilder.placeholder(AvatarDefaults.defaultAvatarRes);
            requestBuilder.circle();
            ImageLoader.load(context, requestBuilder.build());
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        // A missing user gives an empty name.
        holder.userName.setText(item.user != null ? item.user.nick : "");
        holder.views.setText(TextFormatter.formatCount(item.views));

        // Each bind replaces the previous listener, so a recycled row opens the item it currently
        // shows. A tap sends the final link under "news_url" to the "browser" module at path
        // "main", then logs a "cl_cz_content" event whose label ends with the featureId.
        holder.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("news_url", item.getFinalLink());
            CourierManager courierManager = CourierManager.getInstance();
            Context viewContext = view.getContext();
            CourierRequest.Builder courierBuilder = new CourierRequest.Builder();
            courierBuilder.withPath("main");
            courierBuilder.withModule("browser");
            courierBuilder.withExtras(bundle);
            courierManager.navigate(viewContext, courierBuilder.build());

            EventTracker.logEvent(view.getContext(), "cl_cz_content", "内容点击_" + item.featureId);
        });
    }

    static class BigFeatureViewHolder extends AnnotatedViewHolder {

        @ResourceName("clcom_feature_img")
        ImageView image;
        @ResourceName("clcom_feature_video")
        View videoIcon;
        @ResourceName("clcom_feature_title")
        TextView title;
        @ResourceName("clcom_user_img")
        ImageView avatar;
        @ResourceName("clcom_feature_user_name")
        TextView userName;
        @ResourceName("clcom_feature_view")
        TextView views;


        public BigFeatureViewHolder(View itemView) {
            super(itemView);
        }
    }
}
