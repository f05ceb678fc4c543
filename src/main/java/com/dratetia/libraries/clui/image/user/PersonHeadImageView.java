/*
 * A personal avatar that adds a second, lazily created VIP image to BaseHeadImageView. The VIP
 * image is sized from the measured width, so setVipImgVisible holds the request in
 * pendingVipVisible until onMeasure supplies a width and replays it. The VIP image URL is also
 * stored until the view exists, then loaded straight into it. Whenever the VIP image is visible,
 * the inherited badge is kept hidden, so the two never show together in the bottom-right corner.
 */
package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageRequest2;
import com.dratetia.support.transform.ImageLoader;

/**
 * 个人头像View
 */
public class PersonHeadImageView extends BaseHeadImageView {

    private ImageView vipImage;

    /**
     * Recomputed from measuredWidth when the VIP image is first created.
     */
    private int vipSize = DensityUtils.dp2px(25.0F);

    /**
     * Holds a URL set before the VIP image exists; showVipImage loads it on creation.
     */
    private String vipImageUrl;

    /**
     * Stays 0 until the first onMeasure, which setVipImgVisible uses to detect that the view is
     * not yet measured.
     */
    private int measuredWidth;

    public PersonHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVipBadgeVisible(boolean visible) {
        // A visible VIP image always wins, so the badge stays hidden whatever visible is.
        if (vipImage != null && vipImage.getVisibility() == VISIBLE) {
            vipBadge.setVisibility(GONE);
        } else {
            super.setVipBadgeVisible(visible);
        }
    }

    private void showVipImage() {
        if (vipImage == null) {
            vipImage = new ImageView(getContext());
            // The size is two fifths of the width, capped at dp2px(25). For example, a width of 50
            // gives 20, while a width of 200 gives 80 and is capped.
            vipSize = measuredWidth * 2 / 5;
            if (vipSize >= DensityUtils.dp2px(25.0F)) {
                vipSize = DensityUtils.dp2px(25.0F);
            }
            // The height wraps and adjustViewBounds is on, so the image keeps its aspect ratio at
            // the computed width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vipSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            vipImage.setScaleType(ImageView.ScaleType.FIT_XY);
            vipImage.setAdjustViewBounds(true);
            vipImage.setLayoutParams(layoutParams);
            // A null or empty stored URL skips loading, and the view is added without an image.
            if (!TextUtils.isEmpty(vipImageUrl)) {
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(vipImageUrl);
                builder.into(vipImage);
                ImageLoader.load(getContext(), builder.build());
            }
            this.addView(vipImage);
        }
        vipImage.setVisibility(VISIBLE);
        vipBadge.setVisibility(GONE);
    }

    public void setHeadImage(String url, boolean showVipBadge) {
        // Uses the clui ImageLoader for the head, which is a different class from the transform
        // ImageLoader used for the VIP image.
        com.dratetia.libraries.clui.image.ImageLoader.loadImage(headImage, url);
        this.setVipBadgeVisible(showVipBadge);
    }

    public RoundedImageView getHead() {
        return headImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recorded before the pending request is replayed, so showVipImage sizes from the current
        // width.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // If the spec size is 0, measuredWidth stays 0 and the request remains pending.
        if (pendingVipVisible) {
            setVipImgVisible(true);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCorner(float corner) {
        headImage.setCornerEnabled(true);
        headImage.setCornerRadius(corner);
        headImage.setOval(false);
    }

    public void setMarginLeftOrRight(int margin) {
        // Sets the right and bottom margins of the head image to the same value, insetting it from
        // the corner where the badges sit.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        headImage.setLayoutParams(layoutParams);
    }

    public void setVipImageUrl(String url) {
        if (vipImage == null) {
            vipImageUrl = url;
        } else {
            // After creation, the URL is loaded right away and not stored; a null or empty URL
            // leaves the current image in place.
            if (!TextUtils.isEmpty(url)) {
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(url);
                builder.into(vipImage);
                ImageLoader.load(getContext(), builder.build());
            }
        }
    }

    /**
     * view 没有measure前，免得showVipImage的时候取不到值，就需要临时缓存一下
     */
    private boolean pendingVipVisible = false;

    public void setVipImgVisible(boolean visible) {
        // Before the first measure, only the latest requested state is kept.
        if (measuredWidth == 0) {
            pendingVipVisible = visible;
        } else {
            pendingVipVisible = false;
            if (visible) {
                showVipImage();
            } else {
                hideVipImage();
            }
        }
    }

    /**
     * Hides the VIP image only; the inherited badge is not re-shown here.
     */
    private void hideVipImage() {
        if (vipImage != null) {
            vipImage.setVisibility(GONE);
        }
    }
}
