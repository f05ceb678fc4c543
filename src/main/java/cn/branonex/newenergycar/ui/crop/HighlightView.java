/*
 * Overlay view that draws the crop frame: a white border around a centered box, with translucent
 * gray over everything outside it. The box is recomputed on every draw from the view's size and
 * the aspect given to setAspect, using the same formula as CropImageView. It is stored in cropRect
 * and in its rounded form, drawRect. getScaledRect reads cropRect, which is null until the view
 * has drawn once.
 */
package cn.branonex.newenergycar.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.branonex.newenergycar.R;

public class HighlightView extends View {
    enum EditMode {
        None, Move, Grow
    }

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();

    enum ShowMode {Changing, Always, Never}

    private EditMode mode = EditMode.None;

    private ShowMode showMode = ShowMode.Changing;
    private Paint overlayPaint = new Paint();

    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Integer copy of cropRect used for drawing, rebuilt along with cropRect on each draw.
     */
    Rect drawRect;

    RectF cropRect;

    private float strokeWidth;
    private int highlightColor;
    private boolean focused;

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initTheme(Context context) {
        TypedValue v = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.clCheckBoxButtonStyle, v, true);
    }

    /**
     * 初始化视图
     */
    public void initView(Context context) {
        initTheme(getContext());
        // Alpha 125 of 255 gives a roughly half-transparent dark gray.
        dimPaint.setARGB(125, 50, 50, 50);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        strokeWidth = dpToPx(2);
        overlayPaint.setARGB(125, 50, 50, 50);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setAntiAlias(true);

        handlePaint.setColor(highlightColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        dpToPx(12);
        mode = EditMode.None;
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Recomputing here keeps the frame centered after size or aspect changes and makes
        // cropRect non-null for getScaledRect.
        updateCropRect();
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(drawRect, borderPaint);
        drawOverlay(canvas);
        canvas.restore();
    }

    public void setFocus(boolean flag) {
        focused = flag;
    }

    /**
     * dp转换为px
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * 更新裁剪范围
     */
    private void updateCropRect() {
        int width = getWidth();
        int height = getHeight();

        new Rect(0, 0, width, height);
        // The box is four fifths of the shorter side and at least 500 px. Example: 1080x1920 at
        // 1:1 gives an 864 px square at left 108, top 528.
        int cropWidth = Math.max(Math.min(width, height) * 4 / 5, 500);
        int cropHeight = cropWidth;

        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }

        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;

        RectF rect = new RectF(left, top, left + cropWidth, top + cropHeight);
        cropRect = rect;

        cropRect.width();
        cropRect.height();
        drawRect = getRoundedRect();
    }

    /**
     * 设置纵横比
     */
    public void setAspect(int aspectX, int aspectY, final boolean show) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;

        // Triggers a redraw so the new aspect takes effect in the next onDraw.
        invalidate();
    }

    /**
     * 绘制裁剪框外的遮罩
     */
    private void drawOverlay(Canvas canvas) {
        // The four bands do not overlap: full-width top and bottom bands, plus left and right
        // bands between them, so no area is dimmed twice.
        canvas.drawRect(0, 0, canvas.getWidth(), drawRect.top, dimPaint);
        canvas.drawRect(0, drawRect.bottom, canvas.getWidth(), canvas.getHeight(), dimPaint);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, dimPaint);
        canvas.drawRect(drawRect.right, drawRect.top, canvas.getWidth(), drawRect.bottom, dimPaint);
    }

    /**
     * 获取缩放范围
     */
    public Rect getScaledRect(float scale) {
        // Edges are truncated toward zero; since cropRect holds whole numbers, scale 1 returns the
        // frame exactly.
        RectF r = cropRect;

        return new Rect(
                (int) (r.left * scale),
                (int) (r.top * scale),
                (int) (r.right * scale),
                (int) (r.bottom * scale)
        );
    }

    /**
     * 获取矩形范围
     */
    private Rect getRoundedRect() {
        RectF r = new RectF(this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom);
        return new Rect(
                Math.round(r.left),
                Math.round(r.top),
                Math.round(r.right),
                Math.round(r.bottom)
        );
    }
}
