/*
 * Draws a badge, which is a filled and optionally bordered rounded shape with optional centered
 * text or a number, into the overlay of an anchor view. An instance is built from styled
 * attributes. attachToView then adds it to the view's ViewOverlay and registers a layout listener,
 * so each layout change of the visible anchor resets the drawable's bounds to the anchor's drawing
 * rect and recomputes the badge. updateBadgeShape ties the state together: updateBadgePosition
 * turns gravity, offsets, corner radii and the measured text into centerX, centerY, badgeHalfWidth
 * and badgeRadius, which become badgeBounds for the MaterialShapeDrawable. Content setters mark
 * the text width dirty before that recomputation, and draw paints the shape and then the text at
 * the shared center.
 */
package com.dratetia.libraries.clui.badge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 徽章 Drawable
 */
@SuppressLint("RestrictedApi")
public class CLBadgeDrawable extends Drawable implements TextDrawableHelper.TextDrawableDelegate {

    /**
     * Style resource and theme attribute that create passes to obtainStyledAttributes; the style
     * resource applies only when the theme does not resolve the attribute.
     */
    @StyleRes
    private static final int DEFAULT_STYLE_RES = R.style.CLBadgeStyle;
    @AttrRes
    private static final int DEFAULT_STYLE_ATTR = R.attr.clBadgeStyle;

    /**
     * 徽章显示依赖于的父控件
     */
    @Nullable
    private WeakReference<View> anchorView;

    /**
     * 上下文的弱引用
     */
    @NonNull
    private final WeakReference<Context> contextRef;

    /**
     * 父控件大小改动监听
     */
    private View.OnLayoutChangeListener layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // Layout changes that arrive while the anchor is invisible or gone are ignored, so the
        // badge keeps its previous bounds until a later layout change happens while the view is
        // visible.
        if(view.getVisibility() == View.VISIBLE){
            updateBounds();
        }
    };

    /**
     * 徽章大小
     */
    @NonNull
    private final Rect badgeBounds;

    /**
     * 真实的徽章大小
     */
    private float badgeRadius, badgeHalfWidth;

    /**
     * 徽章中心位置
     */
    private float centerX, centerY;

    /**
     * 有文字的时候，徽章两边的填充大小
     */
    private float widePadding;

    /**
     * 绘制徽章形状的 Drawable
     */
    @NonNull
    private final MaterialShapeDrawable shapeDrawable;

    /**
     * 用于绘制文字的 Helper
     */
    @NonNull
    private final TextDrawableHelper textDrawableHelper;
    /**
     * Scratch rectangle reused by drawText; it is cleared and refilled with the measured text
     * bounds on each draw instead of allocating a new Rect.
     */
    private Rect textBounds = new Rect();

    /**
     * 数字
     */
    private int number = -1;

    /**
     * 文字
     */
    private String text = null;

    /**
     * 可显示的最多字符数量
     */
    private int maxCharacterCount;

    /**
     * 可显示最大数字
     */
    private int maxBadgeNumber;

    /**
     * 透明度
     */
    private int alpha = 255;

    /**
     * 徽章的位置对齐方式
     */
    private int gravity;

    /**
     * 徽章的偏移量
     */
    private int horizontalOffset, textHorizontalOffset, verticalOffset, textVerticalOffset;

    /**
     * 默认的圆角
     */
    private float[] defaultCornerRadii;

    /**
     * 圆角
     */
    private float[] cornerRadii;
      /**
     * 当前使用的圆角
     */
    private float[] currentCornerRadii;


    /**
     * Private so that instances come only from create, which always follows construction with
     * applyAttributes. Centering the paint's text alignment is what lets drawText pass centerX
     * directly as the x coordinate.
     */
    private CLBadgeDrawable(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
        this.badgeBounds = new Rect();
        this.shapeDrawable = new MaterialShapeDrawable();
        this.textDrawableHelper = new TextDrawableHelper(this);
        this.textDrawableHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 构建一个新的实例
     *
     * @param context 上下文
     * @return 实例
     */
    @NonNull
    public static CLBadgeDrawable create(@NonNull Context context) {
        // No AttributeSet is passed, so every value comes from the theme's clBadgeStyle attribute
        // or, if the theme does not set it, from CLBadgeStyle.
        return createFromAttributes(context, null, DEFAULT_STYLE_ATTR, DEFAULT_STYLE_RES);
    }

    /**
     * 构建一个新的实例
     *
     * @param context      上下文
     * @param attrs        属性集合
     * @param defStyleAttr 默认样式
     * @param defStyleRes  默认样式资源
     * @return 实例
     */
    @NonNull
    private static CLBadgeDrawable createFromAttributes(@NonNull Context context, AttributeSet attrs,
                                                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        CLBadgeDrawable badgeDrawable = new CLBadgeDrawable(context);
        badgeDrawable.applyAttributes(context, attrs, defStyleAttr, defStyleRes);
        return badgeDrawable;
    }

    /**
     * 配置属性
     *
     * @param context      上下文
     * @param attrs        attr
     * @param defStyleAttr 默认样式
     * @param defStyleRes  默认样式资源
     */
    private void applyAttributes(Context context, AttributeSet attrs,
                                 @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // No anchor exists yet, so every setter below that calls updateBadgeShape returns early;
        // this is why cornerRadii can be assigned after setText or setNumber without being read
        // while still null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CLBadge, defStyleAttr, defStyleRes);

        // Done first so maxBadgeNumber is derived before any content is stored; the default of 4
        // gives 999. Because the field starts at 0, a value of 0 here makes the setter return at
        // its equality check and maxBadgeNumber keeps its initial 0.
        setMaxCharacterCount(a.getInt(R.styleable.CLBadge_maxCharacterCount, 4));

        // 文字或数字
        if(a.hasValue(R.styleable.CLBadge_badgeText)){
            // When both badgeText and number are declared, the text wins and the number is
            // ignored; with neither, number stays -1 and text null, giving a plain dot.
            setText(a.getString(R.styleable.CLBadge_badgeText));
        } else if(a.hasValue(R.styleable.CLBadge_number)){
            setNumber(a.getInt(R.styleable.CLBadge_number, 0));
        }

        // 配置徽章背景颜色
        int backgroundColor = readColor(context, a, R.styleable.CLBadge_backgroundColor);
        // The fill color is always applied; readColor handles both a color resource reference and
        // a literal color.
        setBadgeBackgroundColor(backgroundColor);

        // 配置徽章文字颜色
        if(a.hasValue(R.styleable.CLBadge_badgeTextColor)){
            int badgeTextColor = readColor(context, a, R.styleable.CLBadge_badgeTextColor);
            setBadgeTextColor(badgeTextColor);
        }

        // 默认的圆角
        int dDefaultCornerRadius = a.getDimensionPixelSize(R.styleable.CLBadge_badgeRadius,
            DensityUtils.dp2px(4.0F));
        // Radii for the plain dot badge (no text, no number), in top-left, top-right,
        // bottom-right, bottom-left order; with the 4dp default the dot measures 8dp by 8dp with
        // fully rounded corners.
        defaultCornerRadii = new float[]{
            dDefaultCornerRadius, dDefaultCornerRadius, dDefaultCornerRadius, dDefaultCornerRadius
        };

        // 文字宽度默认填充
        this.widePadding = a.getDimensionPixelSize(R.styleable.CLBadge_badgeWidePadding,
            DensityUtils.dp2px(4.0F));

        // A single badgeCornerRadius overrides the four per-corner attributes. Either way the
        // array order is top-left, top-right, bottom-right, bottom-left, the order
        // updateBadgeShape passes to the shape builder, and undeclared corners default to 0.
        if(a.hasValue(R.styleable.CLBadge_badgeCornerRadius)){
            float cornerRadius = a.getDimension(R.styleable.CLBadge_badgeCornerRadius, 0);
            this.cornerRadii = new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
            };
        } else {
            this.cornerRadii = new float[]{
                a.getDimension(R.styleable.CLBadge_badgeTopLeftCornerRadius, 0),
                a.getDimension(R.styleable.CLBadge_badgeTopRightCornerRadius, 0),
                a.getDimension(R.styleable.CLBadge_badgeBottomRightCornerRadius, 0),
                a.getDimension(R.styleable.CLBadge_badgeBottomLeftCornerRadius, 0),
            };
        }

        // 配置边框宽度
        float borderWidth = a.getDimension(R.styleable.CLBadge_borderWidth, 0);
        // Only a positive width is applied, so zero or negative values leave the shape drawable's
        // own stroke width untouched.
        if(borderWidth > 0){
            this.shapeDrawable.setStrokeWidth(borderWidth);
        }

        // 配置边框颜色
        if(a.hasValue(R.styleable.CLBadge_borderColor)){
            int borderColor = readColor(context, a, R.styleable.CLBadge_borderColor);
            shapeDrawable.setStrokeColor(ColorStateList.valueOf(borderColor));
        }

        // 配置偏移值
        this.horizontalOffset = a.getDimensionPixelSize(R.styleable.CLBadge_badgeHorizontalOffset, 0);
        // Two horizontal offsets are kept: horizontalOffset for the plain dot and
        // textHorizontalOffset once text or a number is shown; updateBadgePosition picks between
        // them.
        this.textHorizontalOffset = a.getDimensionPixelSize(R.styleable.CLBadge_badgeTextHorizontalOffset, 0);

        // 配置文字外观
        int textAppearanceResource;
        // Falls back to the Material badge text appearance both when the attribute is missing and
        // when its resource id cannot be read.
        if(a.hasValue(R.styleable.CLBadge_textAppearance)){
            textAppearanceResource = a.getResourceId(R.styleable.CLBadge_textAppearance, R.style.TextAppearance_MaterialComponents_Badge);
        } else {
            textAppearanceResource = R.style.TextAppearance_MaterialComponents_Badge;
        }
        // Applies the font and size that the text width measurement in updateBadgePosition depends
        // on.
        setTextAppearanceResource(textAppearanceResource);

        // Defaults to top-end. Since gravity starts at 0, any nonzero value is stored here; values
        // that match no BadgeGravity constant fall to the top-end branches in updateBadgePosition.
        setBadgeGravity(a.getInt(R.styleable.CLBadge_clBadgeGravity, BadgeGravity.TOP_END));

        // Recycling must come after the last read, because a TypedArray must not be used once it
        // is returned to the pool.
        a.recycle();
    }

    /***
     * 解析颜色值
     *
     * @param context       上下文
     * @param a             属性值
     * @param index         index
     * @return int
     */
    private static int readColor(Context context, @NonNull TypedArray a,
                                 @StyleableRes int index) {
        // A color resource reference is resolved through AppCompatResources so selector resources
        // load too, and only the default color of the ColorStateList is kept, which fits
        // isStateful returning false. A literal color has no resource id and is read from the
        // TypedArray by the final return.
        if(a.hasValue(index)){
            int resourceId = a.getResourceId(index, 0);
            if(resourceId != 0){
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if(colorStateList != null){
                    return colorStateList.getDefaultColor();
                }
            }
        }
        return a.getColorStateList(index).getDefaultColor();
    }


    /**
     * 是否有文字
     *
     * @return boolean
     */
    public boolean hasText() {
        // True only for a non-null, non-empty string, so setText("") leaves a plain dot, since
        // setText also clears the number.
        return !TextUtils.isEmpty(text);
    }

    /**
     * 是否有数字
     *
     * @return boolean
     */
    public boolean hasNumber() {
        // -1 is the "no number" marker. setNumber clamps at 0, so it never stores the marker.
        return this.number != -1;
    }

    /**
     * 清除数字
     */
    public void clearNumber() {
        // Clears both content kinds so the badge falls back to the dot; the dirty flag makes the
        // helper remeasure instead of reusing the cached width of the old string.
        this.number = -1;
        this.text = null;
        textDrawableHelper.setTextWidthDirty(true);
        updateBadgeShape();
        invalidateSelf();
    }

    /**
     * 获取当前数字，如果没有则返回 0
     *
     * @return int
     */
    public int getNumber() {
        // The -1 marker is hidden from callers; a dot badge reports 0, so only hasNumber tells it
        // apart from an explicit setNumber(0).
        if(!hasNumber()){
            return 0;
        }
        return this.number;
    }

    /**
     * 设置数字
     *
     * @param number 数字
     */
    public void setNumber(int number) {
        // Setting a number always discards text. Because setText stores -1 and the clamped value
        // is at least 0, switching from text always passes the change check below and triggers a
        // remeasure.
        this.text = null;
        // Negative input clamps to 0, for example setNumber(-5) shows "0", so the -1 marker can
        // never be stored here.
        int i = Math.max(0, number);
        if(this.number != i){
            this.number = i;
            textDrawableHelper.setTextWidthDirty(true);
            updateBadgeShape();
            invalidateSelf();
        }
    }

    /**
     * 获取可显示的文字最大数量
     *
     * @return int
     */
    public int getMaxCharacterCount() {
        return maxCharacterCount;
    }

    /**
     * 设置可显示的文字最大数量，如果超过则显示“数量 + ”
     *
     * @param maxCharacterCount 最大数量
     */
    public void setMaxCharacterCount(int maxCharacterCount) {
        // Changing the limit recomputes maxBadgeNumber and the width, because a number that newly
        // exceeds the limit is drawn as a different string.
        if(this.maxCharacterCount != maxCharacterCount){
            this.maxCharacterCount = maxCharacterCount;
            updateMaxBadgeNumber();
            textDrawableHelper.setTextWidthDirty(true);
            updateBadgeShape();
            invalidateSelf();
        }
    }

    /**
     * 更新可显示的最大数字
     */
    private void updateMaxBadgeNumber() {
        // The largest number shown in full has maxCharacterCount - 1 digits: 4 gives 10^3 - 1 =
        // 999 and 1 gives 0. For 0, pow returns 0.1, which truncates to 0 and gives -1, so every
        // number overflows.
        maxBadgeNumber = (int)Math.pow(10, getMaxCharacterCount() - 1.0) - 1;
    }

    /**
     * 设置文字
     *
     * @param text 文字
     */
    public void setText(@NonNull String text) {
        // Storing text discards any number, even when the text itself is unchanged.
        this.number = -1;
        // TextUtils.equals treats two nulls as equal and compares contents, so setting the same
        // string again skips the remeasure and redraw.
        if(!TextUtils.equals(this.text, text)){
            this.text = text;
            textDrawableHelper.setTextWidthDirty(true);
            updateBadgeShape();
            invalidateSelf();
        }
    }

    /**
     * 设置徽章的背景颜色
     *
     * @param color 颜色
     */
    public void setBadgeBackgroundColor(@ColorInt int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        if(shapeDrawable.getFillColor() != colorStateList){
            shapeDrawable.setFillColor(colorStateList);
            invalidateSelf();
        }
    }

    /**
     * 设置徽章的文字颜色
     *
     * @param color 文字颜色
     */
    public void setBadgeTextColor(@ColorInt int color) {
        // Compares against the paint's current color so repeated calls with the same value do not
        // invalidate.
        if(textDrawableHelper.getTextPaint().getColor() != color){
            textDrawableHelper.getTextPaint().setColor(color);
            invalidateSelf();
        }
    }

    /**
     * 绑定到控件，并监听控件大小变动
     *
     * @param view view
     */
    public void attachToView(View view) {
        // The anchor is held weakly; once it is collected, get returns null and the badge behaves
        // as unattached. Attaching to the current anchor again does nothing, which keeps the
        // listener from being registered twice.
        View anchorViewNew = this.anchorView == null ? null : this.anchorView.get();
        if(anchorViewNew == view){
            return;
        }
        // Leaving the previous anchor first keeps the drawable in at most one overlay, with only
        // one view's layouts driving it.
        if(anchorViewNew != null){
            anchorViewNew.removeOnLayoutChangeListener(layoutChangeListener);
            anchorViewNew.getOverlay().remove(this);
        }
        this.anchorView = new WeakReference<>(view);
        view.addOnLayoutChangeListener(layoutChangeListener);
        ViewOverlay viewOverlay = view.getOverlay();
        viewOverlay.add(this);
        // Sizes the badge at once instead of waiting for the new anchor's next layout change.
        updateBounds();
    }

    /**
     * 从控件上移除，并移除大小变动监听
     *
     * @param view view
     */
    public void detachFromView(View view) {
        // A view other than the current anchor is ignored, so detaching from a stale view cannot
        // unhook the badge from its current one.
        View anchorViewNew = this.anchorView == null ? null : this.anchorView.get();
        if(anchorViewNew == view){
            view.getOverlay().remove(this);
            view.removeOnLayoutChangeListener(layoutChangeListener);
            this.anchorView = null;
        }
    }

    @Override
    public void onTextSizeChange() {
        // Called back by the text helper; only a redraw follows, so badgeBounds keeps the size
        // computed by the last updateBadgeShape call.
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // Declares itself stateless, so view state changes never reach onStateChange through this
        // drawable.
        return false;
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Skips everything when the drawable has no bounds yet (never attached, or the anchor's
        // drawing rect is empty), is fully transparent, or is hidden through setVisible.
        if(getBounds().isEmpty() || getAlpha() == 0 || !isVisible()){
            return;
        }
        // The shape draws into its own bounds, badgeBounds, not the anchor-sized bounds of this
        // drawable.
        shapeDrawable.draw(canvas);
        if(hasText() || hasNumber()){
            drawText(canvas);
        }
    }

    /**
     * 绘制文字信息
     *
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        textBounds.setEmpty();
        String badgeText = getBadgeText();
        textDrawableHelper.getTextPaint().getTextBounds(badgeText, 0, badgeText.length(), textBounds);
        Paint.FontMetrics fontMetrics = textDrawableHelper.getTextPaint().getFontMetrics();

        float drawX = centerX;
        // Shifts the baseline so the span from ascent to descent is vertically centered on
        // centerY: with ascent -28 and descent 8, the offset is (8 + 28) / 2 - 8 = 10, so the
        // baseline lands 10px below the center.
        float drawY = centerY + ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;

        canvas.drawText(badgeText, drawX, drawY, textDrawableHelper.getTextPaint());
    }

    /**
     * 获取徽章文字
     *
     * @return 文字
     */
    @NonNull
    private String getBadgeText() {
        // Text takes priority. Otherwise the number is shown in full up to maxBadgeNumber; with
        // the default 999, a number of 1000 is replaced by the overflow resource string formatted
        // with 999 and "+".
        if(hasText()){
            return text;
        }
        if(getNumber() <= maxBadgeNumber){
            return Integer.toString(getNumber());
        } else {
            Context context = contextRef.get();
            // Without a context the overflow text is empty.
            return context == null ? "" : context.getString(R.string.mtrl_exceed_max_badge_number_suffix,
                maxBadgeNumber, "+");
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // The stored value serves getAlpha and the zero check in draw, and the text paint gets the
        // same alpha.
        this.alpha = alpha;
        textDrawableHelper.getTextPaint().setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent since the badge covers only part of its anchor-sized bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    @IntRange(from = 0, to = 255)
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the badge rectangle, not the anchor-sized bounds set by updateBounds;
        // it stays 0 by 0 until the badge is computed while attached.
        return badgeBounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return badgeBounds.height();
    }

    /**
     * 更新文字相关信息
     *
     * @param textAppearance 文字信息
     */
    private void setTextAppearance(@Nullable TextAppearance textAppearance) {
        // Compares by reference only; setTextAppearanceResource builds a new TextAppearance on
        // each call, so such calls always pass this check.
        if(textDrawableHelper.getTextAppearance() == textAppearance){
            return;
        }
        // The context is held weakly; if it is gone, the appearance is not applied and the shape
        // is not recomputed.
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        // 设置显示相关的属性
        textDrawableHelper.setTextAppearance(textAppearance, context);
        // Font and size changes alter the measured text width, so the badge size is recomputed
        // when attached.
        updateBadgeShape();
    }

    /**
     * 设置文字相关信息
     *
     * @param textAppearanceResource 文字外观资源
     */
    private void setTextAppearanceResource(@StyleRes int textAppearanceResource) {
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        setTextAppearance(new TextAppearance(context, textAppearanceResource));
    }

    /**
     * 每次徽章更新之后更新大小
     */
    private void updateBounds() {
        // Bounds become the anchor's drawing rect, the same rect updateBadgePosition measures
        // against, so draw's empty-bounds check passes once the anchor has a size.
        View anchorView = this.anchorView != null ? this.anchorView.get() : null;
        if(anchorView != null){
            Rect drawingRect = new Rect();
            anchorView.getDrawingRect(drawingRect);
            setBounds(drawingRect);

            refresh();
        }
    }

    /**
     * 刷新视图
     */
    private void refresh() {
        updateBadgeShape();
        invalidateSelf();
    }

    /**
     * 更新当前徽章的外观和位置
     */
    private void updateBadgeShape() {
        // Returns without changes until both the context and an anchor are available, so setters
        // called before attachToView only take effect at attach time.
        Context context = contextRef.get();
        View anchorView = this.anchorView != null ? this.anchorView.get() : null;
        if(context == null || anchorView == null){
            return;
        }

        // Copies the previous badge rect so the shape's bounds are reset only when the position or
        // size actually changed.
        Rect rect = new Rect();
        rect.set(badgeBounds);

        Rect drawingRect = new Rect();
        anchorView.getDrawingRect(drawingRect);

        // 展示徽章中心位置
        updateBadgePosition(context, drawingRect, anchorView);

        // Rebuilds badgeBounds in place from the values updateBadgePosition just stored in the
        // shared centerX, centerY, badgeHalfWidth and badgeRadius fields.
        setBadgeRect(badgeBounds, centerX, centerY, badgeHalfWidth, badgeRadius);


        // 设置圆角矩形
        ShapeAppearanceModel.Builder builder = shapeDrawable.getShapeAppearanceModel().toBuilder();
        // Applies the radii array that updateBadgePosition selected, with indices 0 to 3 mapping
        // to top-left, top-right, bottom-right and bottom-left; this runs on every update because
        // the selection changes with the content.
        builder
            .setTopLeftCornerSize(currentCornerRadii[0])
            .setTopRightCornerSize(currentCornerRadii[1])
            .setBottomRightCornerSize(currentCornerRadii[2])
            .setBottomLeftCornerSize(currentCornerRadii[3]);
        shapeDrawable.setShapeAppearanceModel(builder.build());

        if(!rect.equals(badgeBounds)){
            shapeDrawable.setBounds(badgeBounds);
        }
    }

    /**
     * 设置徽章的矩形
     *
     * @param rect 矩形
     */
    private void setBadgeRect(@NonNull Rect rect, float centerX,
                              float centerY, float halfWidth, float radius) {
        // The casts truncate toward zero: a center of 50.5 with half width 18 gives left 32 and
        // right 68, a rect 36px wide.
        rect.set(
            (int)(centerX - halfWidth),
            (int)(centerY - radius),
            (int)(centerX + halfWidth),
            (int)(centerY + radius)
        );
    }

    /**
     * 设置徽章的对齐方式
     *
     * @param gravity 对齐方式
     */
    public void setBadgeGravity(int gravity) {
        // Only a change triggers work, and the shape is recomputed only while attached; otherwise
        // the new gravity takes effect at the next attach or layout change.
        if(this.gravity != gravity){
            this.gravity = gravity;
            View anchorView = this.anchorView != null ? this.anchorView.get() : null;
            if(anchorView != null){
                refresh();
            }
        }
    }


    /**
     * 根据对齐方式、偏移量和内容计算徽章的中心位置与大小
     */
    private void updateBadgePosition(@NonNull Context context, @NonNull Rect anchorRect,
                                     @NonNull View anchorView) {
        // The plain dot and a text or number badge use separate vertical offsets, mirroring the
        // horizontal split below.
        int verticalOffset = hasText() || hasNumber() ? textVerticalOffset : this.verticalOffset;

        // 更新竖直方向
        switch(gravity){
            // Gravity places the badge center vertically on the anchor's center, bottom edge or
            // top edge, so by default half of the badge lies above the top edge.
            case BadgeGravity.CENTER:
                centerY = anchorRect.centerY() + verticalOffset;
                break;
            case BadgeGravity.BOTTOM_START:
            case BadgeGravity.BOTTOM_END:
                centerY = anchorRect.bottom + verticalOffset;
                break;
            case BadgeGravity.TOP_START:
            case BadgeGravity.TOP_END:
            default:
                centerY = anchorRect.top + verticalOffset;
                break;
        }

        // Text badges take their height from cornerRadii, as the mean of the larger top radius and
        // the larger bottom radius: all four at 10px give a badgeRadius of 10 and a height of
        // 20px.
        if(hasText()){
            currentCornerRadii = cornerRadii;
            float radiusTop = Math.max(currentCornerRadii[0], currentCornerRadii[1]);
            float radiusBottom = Math.max(currentCornerRadii[2], currentCornerRadii[3]);
            badgeRadius = (radiusTop + radiusBottom) / 2;

            // 根据文字大小计算水平方向距离
            String badgeText = getBadgeText();
            // The width follows the text: text measured at 20px with widePadding 4px gives a half
            // width of 14 and a badge 28px wide.
            badgeHalfWidth = textDrawableHelper.getTextWidth(badgeText) / 2 + widePadding;

        } else {
            // getNumber returns 0 for a dot badge, so both the dot and single-digit numbers take
            // this branch and are sized only by their corner radii, not by text width.
            if(getNumber() <= 9){
                // A single digit uses cornerRadii and the dot uses defaultCornerRadii; with all
                // four radii equal to r, the badge is a 2r by 2r square rounded into a circle.
                currentCornerRadii = hasNumber() ? cornerRadii : defaultCornerRadii;
                float radiusTop = Math.max(currentCornerRadii[0], currentCornerRadii[1]);
                float radiusBottom = Math.max(currentCornerRadii[2], currentCornerRadii[3]);
                badgeRadius = (radiusTop + radiusBottom) / 2;
                float radiusLeft = Math.max(currentCornerRadii[0], currentCornerRadii[3]);
                float radiusRight = Math.max(currentCornerRadii[1], currentCornerRadii[2]);
                badgeHalfWidth = (radiusLeft + radiusRight) / 2;
            } else {
                // Numbers from 10 up are sized like text from their display string, so an
                // overflowing number is measured together with its suffix.
                currentCornerRadii = cornerRadii;
                float radiusTop = Math.max(currentCornerRadii[0], currentCornerRadii[1]);
                float radiusBottom = Math.max(currentCornerRadii[2], currentCornerRadii[3]);
                badgeRadius = (radiusTop + radiusBottom) / 2;

                // 根据文字大小计算水平方向距离
                String badgeText = getBadgeText();
                badgeHalfWidth = textDrawableHelper.getTextWidth(badgeText) / 2 + widePadding;
            }
        }


        // 更新水平方向
        int horizontalOffset = hasText() || hasNumber() ? textHorizontalOffset : this.horizontalOffset;
        switch(gravity){
            case BadgeGravity.BOTTOM_START:
            case BadgeGravity.TOP_START:
                // Start gravity puts the center one half width outside the start edge, so with
                // zero offset the badge lies just outside the anchor, and a positive offset moves
                // it inward.
                if(ViewCompat.getLayoutDirection(anchorView) == ViewCompat.LAYOUT_DIRECTION_LTR){
                    // Left to right languages like English, should display CLBadge to left.
                    centerX = anchorRect.left - badgeHalfWidth + horizontalOffset;
                } else {
                    // Right to left languages like Arabic, should display CLBadge to right.
                    centerX = anchorRect.right + badgeHalfWidth - horizontalOffset;
                }
                break;
            case BadgeGravity.CENTER:
                // Center gravity ignores the badge width; a positive offset moves it toward the
                // end side.
                if(ViewCompat.getLayoutDirection(anchorView) == ViewCompat.LAYOUT_DIRECTION_LTR){
                    // Left to right languages like English, should display CLBadge to right.
                    centerX = anchorRect.centerX() + horizontalOffset;
                } else {
                    // Right to left languages like Arabic, should display CLBadge to left.
                    centerX = anchorRect.centerX() - horizontalOffset;
                }
                break;
            case BadgeGravity.BOTTOM_END:
            case BadgeGravity.TOP_END:
            default:
                // End gravity centers the badge on the end edge, half inside and half outside;
                // here a positive offset moves it inward, toward the start.
                if(ViewCompat.getLayoutDirection(anchorView) == ViewCompat.LAYOUT_DIRECTION_LTR){
                    // Left to right languages like English, should display CLBadge to right.
                    centerX = anchorRect.right - horizontalOffset;
                } else {
                    // Right to left languages like Arabic, should display CLBadge to left.
                    centerX = anchorRect.left + horizontalOffset;
                }
                break;
        }
    }


    /**
     * 徽章展示的位置：右上，左上，左下，右下，居中
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        // The values are combinations of android.view.Gravity flags. updateBadgePosition matches
        // the stored int against them exactly, so a value combining other flags matches none and
        // is treated as top-end.
        BadgeGravity.TOP_START, BadgeGravity.TOP_END, BadgeGravity.BOTTOM_START, BadgeGravity.BOTTOM_END,
        BadgeGravity.CENTER
    })
    public @interface BadgeGravity {
        /**
         * 顶部、左侧对齐
         */
        int TOP_START = Gravity.TOP | Gravity.START;
        /**
         * 顶部、右侧对齐
         */
        int TOP_END = Gravity.TOP | Gravity.END;
        /**
         * 底部、左侧对齐
         */
        int BOTTOM_START = Gravity.BOTTOM | Gravity.START;
        /**
         * 底部、右侧对齐
         */
        int BOTTOM_END = Gravity.BOTTOM | Gravity.END;

        /**
         * 居中对齐
         */
        int CENTER = Gravity.CENTER;
    }

}
