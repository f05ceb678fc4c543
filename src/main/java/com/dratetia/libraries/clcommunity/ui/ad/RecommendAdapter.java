/*
 * Binds a BaseMainModel to a recommendation card with a cover image, a video badge and a title. A
 * video takes priority: its cover, or a URL derived from the video URL, is loaded and the badge is
 * shown. Otherwise the badge is hidden and the first image, if any, is loaded. A tap opens the
 * item's final link in the browser module through CourierManager and logs a tracking event.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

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
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.util.AvatarDefaults;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.annotation.ResourceName;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class RecommendAdapter extends ItemViewBinder<BaseMainModel, RecommendAdapter.RecommendViewHolder> {

    @NonNull
    @Override
    protected RecommendViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_topic_recommend_item_layout, parent, false);
        return new RecommendViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull RecommendViewHolder holder, @NonNull BaseMainModel item) {
        //视频和图片都可能为空
        if (item.video != null && !item.video.isEmpty()) {
            // Only the first video entry is used, even when the list holds several.
            holder.videoIcon.setVisibility(View.VISIBLE);
            //显示视频封面，封面为空时由视频地址推出
            String imgUrl = item.video.get(0).getCover();
            // With an empty cover and a URL such as clip.mp4, the request uses clip.jpg; replace
            // swaps every ".mp4" in the string, not only the suffix. If the cover is empty and the
            // URL is null, the else branch keeps the cover value and passes it to the loader
            // unchanged.
            if (TextUtils.isEmpty(imgUrl) && item.video.get(0).getUrl() != null) {
                imgUrl = item.video.get(0).getUrl().replace(".mp4", ".jpg");
            } else {
                imgUrl = item.video.get(0).getCover();
            }
            Context context = holder.itemView.getContext();

            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            // These are the same settings as the image branch below, so video and picture covers
            // are cropped and rounded alike.
            builder.into(holder.coverImage);
            builder.url(imgUrl);
            builder.placeholder(AvatarDefaults.placeholderDrawable);
            builder.centerCrop();
            builder.roundCorner(2);//圆角处理
            ImageRequest2 request = builder.build();
            ImageLoader.load(context, request);


        } else {
            //图片封面
            holder.videoIcon.setVisibility(View.GONE);
            // With neither videos nor images, no load request is made and the cover view is left
            // as it was.
            if (item.imgs != null && !item.imgs.isEmpty()) {
                //显示图片封面
                Context context = holder.itemView.getContext();

                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.into(holder.coverImage);
                builder.url(item.imgs.get(0));
                builder.placeholder(AvatarDefaults.placeholderDrawable);
                builder.centerCrop();
                builder.roundCorner(2);//圆角处理
                ImageRequest2 request = builder.build();
                ImageLoader.load(context, request);
            }
        }
        //标题为空时显示内容前50个字符
        String titleString = TextUtils.isEmpty(item.getTitle()) ? (item.getContent() != null && item.getContent().length() > 50 ? item.getContent().substring(0, 50) : item.getContent()) : item.getTitle();
        // With an empty title and 120 characters of content, characters 0 to 49 are shown. Content
        // of 50 characters or fewer is shown whole, and null content sets null text.
        holder.titleText.setText(titleString);

        holder.itemView.setOnClickListener(v -> {
            // The link goes in the extras under the key news_url, addressed to path main of module
            // browser.
            Bundle bundle = new Bundle();
            bundle.putString("news_url", item.getFinalLink());
            CourierRequest.Builder requestBuilder = new CourierRequest.Builder();
            requestBuilder.withPath("main");
            requestBuilder.withModule("browser");
            requestBuilder.withExtras(bundle);
            CourierManager.getInstance().navigate(
                    v.getContext(),
                    requestBuilder.build()
            );
            // Logged inside the click handler, once per tap.
            EventTracker.logEvent(v.getContext(),
                    "394_ContentDetail","推荐点击量");
        });

    }



    /**
     * The constructor does no lookups; each field is marked only with the resource name of its
     * view.
     */
    static class RecommendViewHolder extends AnnotatedViewHolder {
        @ResourceName("clcom_recommend_img")
        ImageView coverImage;
        @ResourceName("clcom_recommend_video")
        ImageView videoIcon;
        @ResourceName("clcom_recommend_text")
        TextView titleText;
        RecommendViewHolder(@NonNull View rootView) {
            super(rootView);
        }
    }
}
