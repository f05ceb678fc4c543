/*
 * A circular avatar with an optional VIP badge stacked in one RelativeLayout. The constructor
 * reads the showFrame, maxwidth and maxheight attributes, then initViews builds both children from
 * them, so the attributes must be read first. onMeasure resizes the badge from the width offered
 * by the parent on every measure pass. Subclasses reach both children through the protected
 * fields.
 */
package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 包括头像图片和VipBadge
 */
public class BaseHeadImageView extends RelativeLayout {

    /**
     * Fills the whole layout; created in initViews, so it is non-null once construction finishes.
     */
    protected RoundedImageView headImage;

    /**
     * Added after headImage, so it draws on top of it at the bottom-right corner; hidden until
     * setVipBadgeVisible(true).
     */
    protected ImageView vipBadge;

    /**
     * 宽度阈值，超过时VipBadge占宽度的2/7，否则占1/3
     */
    private int sizeThreshold;

    /**
     * Read before initViews runs, because initViews uses it to decide whether the white border is
     * applied.
     */
    protected boolean showFrame;

    public BaseHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A maxwidth or maxheight that is missing from the attributes reads as 0, which initViews
        // treats as no limit.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClPersonHeadImageView, defStyleAttr, 0);
        showFrame = a.getBoolean(R.styleable.ClPersonHeadImageView_showFrame, false);
        float maxwidth = a.getDimension(R.styleable.ClPersonHeadImageView_maxwidth, 0);
        float maxheight = a.getDimension(R.styleable.ClPersonHeadImageView_maxheight, 0);
        a.recycle();
        initViews(maxwidth, maxheight);
    }

    private void initViews(float maxwidth, float maxheight) {
        sizeThreshold = DensityUtils.dp2px(50.0F);
        //组织HeadImage
        headImage = new RoundedImageView(getContext());
        LayoutParams headParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headImage.setLayoutParams(headParams);
        headImage.setAdjustViewBounds(true);
        //统一设置为围绕中心点进行缩放
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImage.setOval(true);
        if (showFrame) {
            // A 1dp white border is set only when showFrame was true at construction.
            headImage.setBorderColor(Color.WHITE);
            headImage.setBorderWidth(DensityUtils.dp2pxFloat(1.0F));
        }
        // Limits are applied only for positive values, so the default of 0 leaves the image
        // unbounded.
        if (maxwidth > 0) {
            headImage.setMaxWidth((int) maxwidth);
        }
        if (maxheight > 0) {
            headImage.setMaxHeight((int) maxheight);
        }
        this.addView(headImage);
        //组织VipBadge
        vipBadge = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not converted from dp.
        layoutParams.leftMargin = 20;
        layoutParams.topMargin = 20;
        // The -1 argument is RelativeLayout.TRUE, which pins the badge to the bottom-right corner.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        vipBadge.setScaleType(ImageView.ScaleType.FIT_XY);
        vipBadge.setLayoutParams(layoutParams);
        this.addView(vipBadge);
        vipBadge.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams layoutParams = vipBadge.getLayoutParams();
        // The width is the size from the spec, so it follows the parent's offer even for
        // WRAP_CONTENT. For example, 210 above the threshold gives 210*2/7 = 60; 120 at or below
        // it gives 120/3 = 40, using integer division.
        if (measuredWidth > sizeThreshold) {
            layoutParams.height = layoutParams.width = measuredWidth * 2 / 7;
        } else {
            layoutParams.height = layoutParams.width = measuredWidth / 3;
        }
        // Set before super.onMeasure so the new badge size takes effect in this same measure pass.
        vipBadge.setLayoutParams(layoutParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCorner(float corner) {
        // Turning off oval mode is needed for the corner radius to show; a later setOval(true)
        // makes the image round again.
        headImage.setCornerEnabled(true);
        headImage.setCornerRadius(corner);
        headImage.setOval(false);
    }

    public void setOval(boolean isOval) {
        headImage.setOval(isOval);
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }

    public void setVipBadgeVisible(boolean visible) {
        if (visible) {
            vipBadge.setVisibility(VISIBLE);
        } else {
            vipBadge.setVisibility(GONE);
        }
    }
}
