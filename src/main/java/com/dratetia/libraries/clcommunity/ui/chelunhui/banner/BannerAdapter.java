/*
 * Shows a list of activities as a single banner row. Only the first element is used: its picture
 * is sized to fit the screen width and loaded with rounded corners. A tap logs an event and asks
 * the courier client to open the item's jump URL. The client is looked up once per binder instance
 * and may be null, in which case a tap only logs.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiActivity;
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiItem;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.util.ImageSize;
import com.dratetia.libraries.clcommunity.util.ImageUrls;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.List;

public class BannerAdapter extends ItemViewBinder<List<DratetiaHuiActivity>, BannerAdapter.BannerViewHolder> {

    /**
     * Resolved when the binder is created rather than on each click, and checked for null at click
     * time because the module lookup can yield none.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clcom_row_bar_banner, parent, false);
        return new BannerViewHolder(itemView);
    }


    @Override
    protected void onBindViewHolder2(@NonNull BannerViewHolder viewHolder, @NonNull List<DratetiaHuiActivity> list) {
        // Elements after the first are ignored; an empty list makes get(0) throw, while a null
        // first element leaves the row unbound.
        DratetiaHuiItem banner = list.get(0);

        if (banner == null) {
            return;
        }

        final String pictureUrl = banner.getPicture();
        ImageSize size = ImageUrls.parseSize(pictureUrl);
        // A zero parsed width skips both sizing and loading, which also avoids dividing by zero
        // below; the click listener is still attached.
        if (size.width != 0) {
            // Fit the banner to the screen width minus margins, keeping the image's aspect ratio
            float width = ScreenUtils.getScreenSize(viewHolder.itemView.getContext()).first - DensityUtils.dp2px(30.0F);
            // Example: a 1080px screen at density 3 gives 1080 - 90 = 990; a 1980x600 picture
            // gives scale 0.5, so the view becomes 990x300.
            float scale = 1f * width / size.width;
            // The cast requires the image's parent in the row layout to be a LinearLayout,
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            linearParams.width = (int) width;
            linearParams.height = (int) (scale * size.height);
            viewHolder.image.setLayoutParams(linearParams);
            Context context = viewHolder.itemView.getContext();
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(pictureUrl);
            builder.roundCorner(3);
            builder.into(viewHolder.image);
            ImageLoader.load(context, builder.build());
        }
        final String url = banner.getJumpurl();
        // Setting the listener on every bind replaces the one from the previous item, so a
        // recycled row opens the current URL.
        viewHolder.itemView.setOnClickListener(v -> {
            EventTracker.Companion.logEvent(v.getContext(), "355_quanzifenlei", "banner");
            if (courierClient != null) {
                courierClient.openUrl(v.getContext(), url, "");
            }
        });
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.chelunhui_banner);
        }
    }
}
