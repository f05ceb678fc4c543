/*
 * Binds a PicLink to a full-width banner image and makes the row open the picture's link. When a
 * size can be parsed from the picture URL, the image view is resized to screen width at that
 * aspect ratio, and the picture is then loaded over a placeholder. A tap always logs a tracking
 * event, and it navigates through the courier client only when both a link and a client exist.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.topicinfo.PicLink;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.util.ImageSize;
import com.dratetia.libraries.clcommunity.util.ImageUrls;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class BannerAdapter extends ItemViewBinder<PicLink, BannerAdapter.BannerViewHolder> {

    /**
     * Looked up once for each adapter instance and possibly null, which is why the click handler
     * checks it before use.
     */
    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_information_ablum_banner, parent, false);
        return new BannerViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull BannerViewHolder holder, @NonNull PicLink item) {
        if (!TextUtils.isEmpty(item.pic)) {
            String picUrl = item.pic;

            // The size is read from the URL string itself. A width of 0 means no usable size, and
            // the view then keeps the dimensions from the inflated layout.
            ImageSize size = ImageUrls.parseSize(picUrl);
            if (size.width != 0) {
                ViewGroup.LayoutParams layoutParams = holder.bannerImage.getLayoutParams();
                int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
                // The multiply is done in float before dividing, then truncated to int. For
                // example, a 750x300 picture on a 1080-pixel-wide screen gives 1080*300/750 = 432.
                layoutParams.height = (int) ((float) screenWidth * size.height / size.width);
                layoutParams.width = screenWidth;
                holder.bannerImage.setLayoutParams(layoutParams);
            }

            Context context = holder.itemView.getContext();

            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(picUrl);
            builder.placeholder(R.drawable.clcom_information_album_banner);
            builder.into(holder.bannerImage);
            ImageRequest2 request = builder.build();
            ImageLoader.load(context, request);

        }
        // The listener is set even when pic is empty, so every banner row logs the event when
        // tapped.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.Companion.logEvent(v.getContext(),
                    holder.itemView.getContext().getResources().getString(R.string.clcom_stat_shequ),
                    "banner");

            // An empty link or a missing client only skips navigation; the event above has already
            // been logged.
            if (!TextUtils.isEmpty(item.link) && courierClient != null) {
                courierClient.openUrl(holder.itemView.getContext(), item.link, "");
            }
        });

    }


    static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        BannerViewHolder(@NonNull View rootView) {
            super(rootView);
            bannerImage = rootView.findViewById(R.id.ivBanner);
        }
    }
}
