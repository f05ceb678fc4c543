/*
 * Image view that shows the bitmap being cropped and works out the centered crop box and the
 * minimum zoom for it. Before every draw it recomputes the box from its size and the aspect
 * fields, stores the box's top-left as the limits it reports, and sets a minimum scale from the
 * box and the image size. Layout and a new bitmap then apply that scale. getDisplayRect gives the
 * image's on-screen bounds, which the activity uses to map the frame back to bitmap pixels.
 */
package cn.branonex.newenergycar.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

public class CropImageView extends ImageViewBase implements ViewTreeObserver.OnPreDrawListener {

    private int cropWidth;
    private int cropHeight;

    public int aspectX = 1;
    /**
     * The activity overwrites both aspect fields before showing the bitmap.
     */
    public int aspectY = 2;

    private int limitTop;
    private int limitLeft;

    public Context activity;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * 更新裁剪边界
     */
    private void updateCropBounds() {
        int width = getWidth();
        int height = getHeight();

        new Rect(0, 0, width, height);
        // The box is four fifths of the shorter side but at least 500 px, then shortened on one
        // axis for the aspect. Example: 1080x1920 at 4:3 gives 864x648 at left 108, top 636;
        // HighlightView's matching formula keeps the frame aligned for views of equal size.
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

        limitTop = top;
        limitLeft = left;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;

        new RectF(left, top, left + cropWidth, top + cropHeight);

        setMinimumScale(getMinimumScale());
    }


    public float getMinimumScale() {
        // Scale 1 is used until a bitmap exists and the box has been computed.
        if (CropImageState.getBitmap() == null || cropWidth == 0 || cropHeight == 0) {
            return 1F;
        }
        float width = CropImageState.getWidth();
        float height = CropImageState.getHeight();
        // This is the larger of the two per-axis ratios, each capped at 3. Example: a box of
        // 864x864 and an image of 1000x600 give 0.864 and 1.44, so the result is 1.44.
        float result = Math.max(Math.min(cropWidth / width, 3F), Math.min(cropHeight / height, 3F));
        Log.v("scale", result + "");
        return result;
    }

    public void applyMinimumScale() {
        if (cropWidth != 0 && cropHeight != 0) {
            setScale(getMinimumScale());
        }
    }

    @Override
    public int getLimitLeft() {
        return limitLeft;
    }

    @Override
    public int getLimitTop() {
        return limitTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyMinimumScale();
    }

    @Override
    public boolean onPreDraw() {
        updateCropBounds();
        return true;
    }

    /**
     * 设定RotatedBitmap
     */
    public void setImageBitmap(RotatedBitmap rb) {
        super.setImageBitmap(rb.getBitmap());
        applyMinimumScale();
    }

    /**
     * 获取显示矩形
     */
    public RectF getDisplayRect(float rotateDegrees) {
        RectF result = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            // For 90 and 270 degrees the intrinsic sides are swapped before mapping through the
            // display matrix; without a drawable the result is null.
            if (rotateDegrees == 90 || rotateDegrees == 270) {
                result.set(0, 0, d.getIntrinsicHeight(), d.getIntrinsicWidth());
            } else {
                result.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            ImageMatrixHolder.getDisplayMatrix().mapRect(result);
            return result;
        }
        return null;
    }
}
