/*
 * Shows linked shop images in a flow layout sized by a column count. setInitView parses the count,
 * creates the Glide request manager and only then calls bindShops, which loads images through that
 * manager. Each image is the screen width divided by the column count wide and keeps the picture's
 * aspect ratio; tapping it opens the shop's link through UrlRouter.
 */
package cn.branonex.baojia.widget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.HomePageResponse;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.TextLink;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.clutils.util.ScreenUtils;


import java.util.List;

public class ShopView extends LinearLayout {

    private int columnCount = 0;
    private HomePageResponse.LinkList shopData;
    private FlowLayout container;

    public ShopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private LayoutInflater inflater;

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.bj_layout_shop, this, true);
        container = view.findViewById(R.id.main_shop_container);
    }


    private void bindShops() {
        List<TextLink> shops = shopData.data;

        if (columnCount == 0 || shops == null || shops.isEmpty()) {
            container.setVisibility(GONE);
            return;
        }
        // With a 1080-px screen and 3 columns, each cell is 360 px wide.
        int w = ScreenUtils.getScreenWidth(getContext()) / columnCount;
        container.setVisibility(VISIBLE);
        // Old cells are removed, so repeated calls rebuild rather than append.
        container.removeAllViews();
        for (final TextLink shop : shops) {
            if (shop == null) {
                continue;
            }
            LinearLayout shopItem = new LinearLayout(getContext());

            ImageView shopIcon = new ImageView(shopItem.getContext());
            shopIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageSize imageSize = ImageSizeUtils.getImageSize(shop.pic);
            int h;
            // A zero width from ImageSizeUtils gives a square cell; otherwise height scales by the
            // ratio, so a 200 x 100 picture at 360 px wide gets 180 px.
            if (imageSize.width == 0) {
                h = w;
            } else {
                h = imageSize.height * w / imageSize.width;
            }
            shopItem.addView(shopIcon, new LinearLayout.LayoutParams(w, h));

            // The {0} placeholder in the picture URL is filled with 3 before loading.
            imageRequestManager.load(shop.pic.replace("{0}", "3"))
                    .into(shopIcon);
            shopItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openRoute(getContext(), shop.getLink(), null);
                }
            });
            container.addView(shopItem);
        }

    }

    public void setInitView(HomePageResponse.LinkList shopData) {
        try {
            // Any parse failure, such as a missing or non-numeric value, falls back to one column;
            // a parsed 0 makes bindShops hide the container.
            columnCount = Integer.parseInt(shopData.column_count);
        } catch (Exception e) {
            columnCount = 1;
        }
        this.shopData = shopData;
        imageRequestManager = Glide.with(getContext());
        bindShops();
    }

    RequestManager imageRequestManager;
}
