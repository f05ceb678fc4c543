package cn.branonex.newenergycar.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.branonex.newenergycar.ui.crop.h.TouchDetector;
import cn.branonex.newenergycar.ui.crop.h.TouchDetectorFactory;
import cn.branonex.newenergycar.ui.crop.h.TransformListener;

/**
 * Image view that shows its bitmap centred at a scale of view pixels per bitmap pixel, moved by
 * drags and scaled by pinches, never below the minimum scale. The image is kept over the frame
 * whose left and top edges getLimitLeft/getLimitTop give (the frame is centred, so the right and
 * bottom limits mirror them).
 */
public class ImageViewBase extends ImageView implements TransformListener {

    private static final float MAX_SCALE = 8F;

    private final Matrix displayMatrix = new Matrix();
    private final TouchDetector touchDetector;
    private float scale = 1F;
    private float minimumScale = 0F;
    private float translateX;
    private float translateY;
    private int rotation;

    public ImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchDetector = TouchDetectorFactory.create(context, this);
    }

    public int getLimitLeft() {
        return 0;
    }

    public int getLimitTop() {
        return 0;
    }

    /** Shows the bitmap turned by rotation degrees, centred at the minimum scale; null clears it. */
    public void setImage(Bitmap bitmap, int rotation) {
        this.rotation = rotation;
        super.setImageBitmap(bitmap);
        if (bitmap == null) {
            CropImageState.set(null, 0, 0);
            return;
        }
        boolean turned = (rotation / 90) % 2 != 0;
        CropImageState.set(bitmap, turned ? bitmap.getHeight() : bitmap.getWidth(), turned ? bitmap.getWidth() : bitmap.getHeight());
        scale = Math.max(minimumScale, 1F);
        center();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImage(bm, 0);
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
        if (scale < minimumScale) {
            setScale(minimumScale);
        }
    }

    public float getScale() {
        return scale;
    }

    /** Sets the scale (view pixels per bitmap pixel) about the view's centre. */
    public void setScale(float newScale) {
        zoomTo(newScale, getWidth() / 2F, getHeight() / 2F);
    }

    /** The image's rectangle on the view, null without an image. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(minimumScale, Math.min(newScale, MAX_SCALE));
        if (scale != 0) {
            float ratio = newScale / scale;
            translateX = focusX - (focusX - translateX) * ratio;
            translateY = focusY - (focusY - translateY) * ratio;
        }
        scale = newScale;
        applyMatrix();
    }

    private void center() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float w = CropImageState.getWidth() * scale;
        float h = CropImageState.getHeight() * scale;
        translateX = (getWidth() - w) / 2F;
        translateY = (getHeight() - h) / 2F;
        applyMatrix();
    }

    /** Keeps the image over the frame, then sets the matrix. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float w = CropImageState.getWidth() * scale;
        float h = CropImageState.getHeight() * scale;
        translateX = clamp(translateX, w, getWidth(), getLimitLeft());
        translateY = clamp(translateY, h, getHeight(), getLimitTop());

        displayMatrix.reset();
        displayMatrix.postRotate(rotation, d.getIntrinsicWidth() / 2F, d.getIntrinsicHeight() / 2F);
        RectF turned = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(turned);
        displayMatrix.postTranslate(-turned.left, -turned.top);
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate(translateX, translateY);
        setImageMatrix(displayMatrix);
        ImageMatrixHolder.setDisplayMatrix(displayMatrix);
        invalidate();
    }

    /**
     * The image's near edge stays at or before the limit, its far edge at or after viewSize -
     * limit; an image smaller than that span is centred.
     */
    private static float clamp(float offset, float size, int viewSize, int limit) {
        float span = viewSize - 2F * limit;
        if (size <= span) {
            return (viewSize - size) / 2F;
        }
        float max = limit;
        float min = viewSize - limit - size;
        return Math.max(min, Math.min(max, offset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            center();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector.onTouchEvent(event);
    }

    @Override
    public void onTransform(float dx, float dy, float angle, float scale) {
        onPan(dx, dy);
        onScale(scale, getWidth() / 2F, getHeight() / 2F);
    }

    @Override
    public void onPan(float dx, float dy) {
        translateX += dx;
        translateY += dy;
        applyMatrix();
    }

    @Override
    public void onScale(float factor, float x, float y) {
        zoomTo(scale * factor, x, y);
    }
}
