/*
 * Draws a full-size overlay in one color with a single rectangular, rounded or oval hole, outlined
 * by an optional line that can be blurred. The constructor reads the shape, hole bounds, colors
 * and line settings from styled attributes. applyOptions can replace some of these at run time and
 * redraws. onDraw paints the overlay into an offscreen bitmap, cuts the hole there and copies the
 * bitmap onto the view's canvas. A hole whose right or bottom edge is zero or negative is resolved
 * against the measured size when the view draws.
 */
package com.dratetia.libraries.clui.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clui.R;

public class MaskView extends View {

    /**
     * Bounds of the hole. onDraw turns a right or bottom of zero or less into a distance from the
     * matching view edge and writes it back here.
     */
    private RectF maskRect;
    /**
     * Fills the hole shape with PorterDuff CLEAR, which makes those buffer pixels transparent
     * instead of painting them.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 1 selects a rectangle or rounded rectangle; every other value selects an oval.
     */
    private int maskType;
    /**
     * Holds the overlay offscreen, so the cleared hole becomes transparent pixels in the bitmap,
     * which is then drawn over whatever lies under the view.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private int maskColor;
    private float lineWidth;
    private float cornerX;
    private float cornerY;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClMask, defStyleAttr, 0);
        maskColor = ta.getColor(R.styleable.ClMask_mask_color, 0x00000000);
        int lineColor = ta.getColor(R.styleable.ClMask_mask_line_color, 0x00000000);
        // The default of 2 is in pixels, because getDimension returns its default unconverted.
        lineWidth = ta.getDimension(R.styleable.ClMask_mask_line_width, 2);
        int lineBlur = ta.getInteger(R.styleable.ClMask_mask_line_blur, 0);
        maskType = ta.getInteger(R.styleable.ClMask_mask_type, 0);
        float areaLeft = ta.getDimension(R.styleable.ClMask_mask_left, 0);
        float areaTop = ta.getDimension(R.styleable.ClMask_mask_top, 0);
        float areaRight = ta.getDimension(R.styleable.ClMask_mask_right, 0);
        float areaBottom = ta.getDimension(R.styleable.ClMask_mask_bottom, 0);
        float areaMarginRight = ta.getDimension(R.styleable.ClMask_mask_margin_right, 0);
        float areaMarginBottom = ta.getDimension(R.styleable.ClMask_mask_margin_bottom, 0);
        cornerX = ta.getDimension(R.styleable.ClMask_corner_x, 0);
        cornerY = ta.getDimension(R.styleable.ClMask_corner_y, 0);
        ta.recycle();

        // Right and bottom are reduced by their margins. With mask_right unset and a 16px right
        // margin, right is -16, and onDraw later places it 16px inside the view's right edge, less
        // the line width.
        maskRect = new RectF(areaLeft, areaTop, areaRight - areaMarginRight, areaBottom - areaMarginBottom);
        strokePaint.setStrokeWidth(lineWidth * 2); // stroke 设置的宽线其实是向线中间两边扩展，所以把线值扩刀
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(lineColor);
        if (lineBlur > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(lineBlur, BlurMaskFilter.Blur.NORMAL));
        }

        // This paint keeps the default fill style, so the CLEAR draw erases the whole inside of
        // the shape, including the inner half of the doubled stroke. Only the outer lineWidth of
        // the line stays visible.
        clearPaint.setColor(lineColor);
        clearPaint.setStrokeWidth(lineWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void applyOptions(Options options) {
        // Options.type defaults to -1, so the shape changes only when a positive type was set.
        if (options.type > 0) {
            maskType = options.type;
        }
        // A null or empty rect keeps the current bounds. A supplied rect is used directly, and
        // onDraw may rewrite its right and bottom.
        if (options.rect != null && !options.rect.isEmpty()) {
            maskRect = options.rect;
        }
        if (options.cornerX >= 0) {
            cornerX = options.cornerX;
        }
        if (options.cornerY >= 0) {
            cornerY = options.cornerY;
        }
        // Color has no sentinel check, so an Options left at its default of 0 makes the overlay
        // fully transparent.
        maskColor = options.color;
        if (options.lineWidth > 0) {
            strokePaint.setStrokeWidth(options.lineWidth * 2); // stroke 设置的宽线其实是向线中间两边扩展，所以把线值扩刀
        }
        // lineColor is applied only when its int value is not negative.
        if (options.lineColor >= 0) {
            strokePaint.setColor(options.lineColor);
        }
        if (options.blur > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(options.blur, BlurMaskFilter.Blur.NORMAL));
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // The buffer is created at the measured size and created again whenever that size
        // changes. createBitmap rejects a zero width or height, so the view must be measured as
        // nonzero before it draws.
        if (buffer == null || buffer.getWidth() != measuredWidth || buffer.getHeight() != measuredHeight) {
            buffer = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
        // SRC replaces every pixel, including the hole cut on the previous frame, so each draw
        // starts fully covered.
        bufferCanvas.drawColor(maskColor, PorterDuff.Mode.SRC);
        // Example: width 1000, lineWidth 2 and right -16 give 982. A right still at or below zero
        // after the addition falls back to 998. Once it is positive, the value stays and is not
        // recomputed if the size changes.
        if (maskRect.right <= 0) {
            maskRect.right += measuredWidth - lineWidth;
            if (maskRect.right <= 0) {
                maskRect.right = measuredWidth - lineWidth;
            }
        }
        if (maskRect.bottom <= 0) {
            maskRect.bottom += measuredHeight - lineWidth;
            if (maskRect.bottom <= 0) {
                maskRect.bottom = measuredHeight - lineWidth;
            }
        }
        if (maskType == 1) {
            if (cornerX == 0 && cornerY == 0) {
                // The stroke is drawn first and the clear second; in the other order the line
                // would be painted back over the hole's interior.
                bufferCanvas.drawRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, strokePaint);
                bufferCanvas.drawRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, clearPaint);
            } else {
                bufferCanvas.drawRoundRect(maskRect, cornerX, cornerY, strokePaint);
                bufferCanvas.drawRoundRect(maskRect, cornerX, cornerY, clearPaint);
            }
        } else {
            bufferCanvas.drawOval(maskRect, strokePaint);
            bufferCanvas.drawOval(maskRect, clearPaint);
        }

        canvas.drawBitmap(buffer, 0, 0, null);
    }

    /**
     * The defaults line up with the checks in applyOptions. Type, lineWidth, blur and rect left at
     * their defaults change nothing. CornerX, cornerY and lineColor at 0 pass their >= 0 checks
     * and are applied. Color is always applied.
     */
    public static class Options {

        int type = -1;
        float cornerX = 0;
        float cornerY = 0;
        int color = 0;
        int lineColor = 0;
        float lineWidth = 0;
        RectF rect;
        float blur = 0;

        public Options setColor(int color) {
            this.color = color;
            return this;
        }

        public Options setType(int type) {
            this.type = type;
            return this;
        }

    }
}
