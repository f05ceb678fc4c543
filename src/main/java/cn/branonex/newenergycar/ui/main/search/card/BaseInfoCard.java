/*
 * Base binder for feed-item cards laid out in a grid with a given number of columns. The
 * constructor fixes one card width from the screen width, two edge paddings and the gaps between
 * columns. Subclasses use that width through loadCardImage, which sizes the image view, turns GIF
 * display on or off by URL, and sends a request with a placeholder to the image loader.
 * CardViewHolder looks up the text and divider views that the card layouts share.
 */
package cn.branonex.newenergycar.ui.main.search.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.utils.ViewContextUtilsKt;

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clinfo.utils.Placeholders;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clchelunhelper.common.ImageUtils;
import com.dratetia.support.clutils.helper.UrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.image.ImageUrlUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;

public abstract class BaseInfoCard<H extends BaseInfoCard.CardViewHolder> extends ItemViewBinder<InfoFeedItem, H> {

    /**
     * Field initializers run before the constructor body, so both paddings are already set when
     * the width is computed.
     */
    private int edgePadding = DensityUtils.dp2px(10.0F);
    private int gapPadding = DensityUtils.dp2px(8.0F);

    protected final float itemWidth;

    public BaseInfoCard(int column) {
        // Example: if dp2px yields 30 for the edge and 24 for the gap, a 1080 px screen with two
        // columns gives (1080 - 60 - 24) / 2 = 498. The width is taken only once, so a later
        // change in screen width does not affect it.
        float width = (ViewContextUtilsKt.screenWidthNow() - this.edgePadding * 2 - (column - 1) * this.gapPadding) / (float)column;
        this.itemWidth = width;
    }

    /**
     * Walks up the parent chain recursively, and returns null when it reaches a view with no
     * parent before finding any RecyclerView.
     */
    protected static RecyclerView findRecyclerView(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        ViewParent parent = v.getParent();
        if (parent == null) {
            return null;
        }
        return findRecyclerView((View) parent);
    }

    protected void loadCardImage(String url, CustomGifImageView imageView) {
        // Height is three quarters of the width: 498 gives 373.5, which becomes 373 when it is
        // applied.
        float itemHeight = this.itemWidth * 0.75F;
        String newUrl = url;
        // Only a valid URL is rewritten, to request an image sized to the full screen width; any
        // other value goes to the loader unchanged.
        if (UrlUtils.isValidUrl(url)) {
            int w = ScreenUtils.getScreenWidth(imageView.getContext());
            newUrl = ImageUrlUtils.getWidthUrl(imageView.getContext(), w, url);
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp.width != (int)this.itemWidth && lp.height != (int)itemHeight) {
            lp.width = (int)this.itemWidth;
            lp.height = (int)itemHeight;
            imageView.setLayoutParams(lp);
        }

        // The GIF check uses the rewritten URL, which is the one actually loaded.
        if (ImageUtils.isGif(newUrl)) {
            imageView.setShowGif(true);
        } else {
            imageView.setShowGif(false);
        }

        Context context = imageView.getContext();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.url(newUrl);
        builder.useDefaults();
        builder.into(imageView);
        builder.placeholder(Placeholders.placeholder);
        ImageLoader.load(context, builder.build());
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public final RichTextView richTitle;

        public final View divider;

        public final  TextView priceText;

        public final TextView tagText;

        public final TextView dateText;

        final TextView countText;

        final TextView nameText;

        /**
         * A layout that lacks one of these ids leaves that field null, since findViewById returns
         * null for an id it cannot find.
         */
        CardViewHolder(View itemView) {
            super(itemView);
            this.richTitle = itemView.findViewById(R.id.tv_title);
            this.divider = itemView.findViewById(R.id.divider);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.tagText = itemView.findViewById(R.id.tv_tags);
            this.dateText = itemView.findViewById(R.id.tv_date);
            this.countText = itemView.findViewById(R.id.tv_reply);
            this.nameText = itemView.findViewById(R.id.tv_name);

        }
    }
}
