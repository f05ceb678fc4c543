package cn.branonex.newenergycar.ui.crop;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the rotation (degrees, from EXIF) it is shown at. Width and height are the
 * shown ones: at 90 or 270 degrees they are the bitmap's height and width.
 */
public class RotatedBitmap {

    private Bitmap bitmap;
    private final int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    private boolean isOrientationChanged() {
        return (rotation / 90) % 2 != 0;
    }

    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
