/*
 * Draws one row of rounded tag chips and turns a tap on a chip into navigation. setTagModels lays
 * out each chip's rectangle directly after the previous one. onDraw first drops the chips that
 * would pass the view's width, then paints a background and centred text for each remaining chip.
 * onTouchEvent recognises short, nearly still taps. handleClick then finds the chip under the
 * finger, logs an event chosen by source and opens that chip's link through the browser module.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class TagView extends View {

    // 0 首页，1 详情页
    public int source = 0;

    /**
     * One laid-out chip: bounds is its rectangle in view coordinates, and link and id come
     * straight from the tag model.
     */
    private static class TagItem {
        public String text;
        public int color;
        public RectF bounds;
        public Rect textRect;
        /**
         * 帖子标签跳转需要用到的链接
         */
        public String link;
        public String id;
    }

    private Paint textPaint;
    private Paint bgPaint;
    //绘制到界面上时距离顶部的高度
    private float textBaseline;
    private int tagHeight;
    private float radius = DensityUtils.dp2pxFloat(2);
    /**
     * Stays null until setTagModels is first called. onDraw shrinks it in place, so chips trimmed
     * for width are gone until the next setTagModels.
     */
    private List<TagItem> tags;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Sets up both paints and derives the fixed chip height and text baseline from the measured
     * bounds of a sample string at 12sp. The constructors call it before any tags exist.
     */
    public void init() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        Resources resources = getContext() != null ? getContext().getResources() : Resources.getSystem();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, resources.getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#b6b6b6"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#F4F4F4"));
        bgPaint.setStyle(Paint.Style.FILL);

        Rect r = new Rect();
        String testStr = "#原创";
        textPaint.getTextBounds(testStr, 0, testStr.length(), r);
        // Chip height is the sample text height plus 5dp of padding above and below. onMeasure
        // uses it as the view height, and createTag uses it as each chip's bottom.
        tagHeight = r.height() + DensityUtils.dp2px(5) * 2;
        // fmi.top is negative, so subtracting it adds the ascent. For example, a text height of
        // 30, top of -36 and bottom of 9 give (30 - 9 + 36) / 2 = 28.5, plus 4.5dp, as the y of
        // every drawn string.
        textBaseline = ( r.height() - fmi.bottom - fmi.top ) / 2.0f + DensityUtils.dp2pxFloat(4.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tags == null || tags.isEmpty()) return;

        // Trimming depends on getWidth, so it runs at draw time once the view has a size.
        trimOverflowTags();

        // Checked again because trimming can leave the list empty when even the first chip is too
        // wide.
        if (tags != null && !tags.isEmpty()) {
            for (TagItem tag : tags) {
                canvas.drawRoundRect(tag.bounds, radius, radius, bgPaint);
                canvas.drawText(tag.text, tag.bounds.centerX(), textBaseline, textPaint);
            }
        }
    }

    private float downX;
    private float downY;
    private long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index bits, so multi-touch variants still match the plain
        // action constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if it lasts under 500 ms and moves under 5 raw pixels on each
                // axis. These thresholds are not scaled by density.
                if (System.currentTimeMillis() - downTime < 500 && Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    handleClick(moveX, moveY);
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP reach
        // this view.
        return true;
    }

    /**
     * Acts on the first chip whose bounds contain the point and then stops. A source value other
     * than 0 or 1 skips the logging but still navigates, passing the chip's link under "news_url".
     */
    private void handleClick(float x, float y) {
        if (tags == null || tags.isEmpty()) return;
        for (TagItem tag : tags) {
            if (tag.bounds.contains(x, y)) {
                if (source == 0) {
                    EventTracker.logEvent(getContext(), "384_homepage", "帖子标签");
                } else if (source == 1) {
                    EventTracker.logEvent(getContext(), "340_chelunhui_detail", "点击帖子标签");
                }
                Bundle bundle = new Bundle();
                bundle.putString("news_url", tag.link);
                CourierManager.getInstance().navigate(getContext(), new CourierRequest.Builder()
                                .withModule("main")
                                .withPath("browser")
                                .withExtras(bundle)
                                .build()
                );
                return;
            }
        }
    }

    /**
     * 如果标签长度超过View宽度，则将超过的标签去除
     */
    private void trimOverflowTags() {
        // Adds up each chip's width plus a 6dp gap and stops at the first chip where the running
        // total reaches the view width. For example, with a width of 300, 100-wide chips and a 12
        // px gap, the totals are 112, 224 and 336, so the third chip and every chip after it are
        // dropped. The compound += truncates each float step into the int total.
        if (tags == null || tags.isEmpty()) return;
        int right = 0;
        List<TagItem> result = new ArrayList<>();
        for (TagItem tag : tags) {
            right += tag.bounds.width() + DensityUtils.dp2px(6);
            if (right >= getWidth()) {
                break;
            }
            result.add(tag);
        }
        tags.clear();
        tags.addAll(result);
    }

    /**
     * Returns the span from the first chip's left to the last chip's right, using the first chip's
     * top and bottom. With no tags it returns an all-zero rectangle.
     */
    public RectF getViewRect(){
        RectF rectF = new RectF();
        if (tags == null || tags.isEmpty()) {
            return rectF;
        }
        TagItem dragView = tags.get(0);
        rectF.left = dragView.bounds.left;
        rectF.top = dragView.bounds.top;
        rectF.bottom = dragView.bounds.bottom;
        rectF.right = tags.get(tags.size() - 1).bounds.right;
        return rectF;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width size from the spec whatever its mode, and always fixes the height at
        // tagHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), tagHeight);
    }

    /**
     * Rebuilds the chips from scratch and redraws. Entries with an empty name are removed from the
     * caller's own list, which is changed in place.
     */
    public void setTagModels(List<TagWrapper> tagModels) {
        if (tags == null) tags = new ArrayList<>();
        else tags.clear();

        TagItem nextTag = null;
        if (tagModels != null && !tagModels.isEmpty()) {
            ListIterator<TagWrapper> li = tagModels.listIterator(tagModels.size());
            while (li.hasPrevious()) {
                if (TextUtils.isEmpty(li.previous().getName())) {
                    li.remove();
                }
            }

            if (!tagModels.isEmpty()) {
                // 按顺序生成，每个标签排在前一个标签之后
                for (int i = 0; i < tagModels.size(); i++) {
                    TagItem tag = createTag(tagModels.get(i), nextTag);
                    nextTag = tag;
                    tags.add(tag);
                }
            }
        }
        invalidate();
    }

    /**
     * The first chip starts 1dp from the left, and each later chip starts 6dp after nextTag's
     * right edge. A chip is as wide as its text plus 10dp on each side and spans from 0 to
     * tagHeight vertically.
     */
    private TagItem createTag(TagWrapper tagModel, TagItem nextTag) {
        TagItem tag = new TagItem();
        tag.color = Color.parseColor("#97DF00");
        tag.text = tagModel.getName();
        Rect textBounds = new Rect();
        textPaint.getTextBounds(tag.text, 0, tag.text.length(), textBounds);

        RectF bounds = new RectF();
        bounds.top = 0;
        bounds.left = null != nextTag ? nextTag.bounds.right + DensityUtils.dp2pxFloat(6) : DensityUtils.dp2pxFloat(1);
        bounds.right = bounds.left + textBounds.width() + DensityUtils.dp2pxFloat(10) * 2;
        bounds.bottom = tagHeight;
        tag.bounds = bounds;
        tag.textRect = textBounds;
        tag.id = tagModel.getId();
        tag.link = tagModel.getLink();
        return tag;
    }
}
