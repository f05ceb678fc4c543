package cn.branonex.newenergycar.ui.crop;

import android.graphics.Bitmap;

/**
 * The image the crop view shows now, with its shown width and height (ImageViewBase sets it on
 * every setImage); CropImageView sizes its minimum scale from it.
 */
public final class CropImageState {

    private static Bitmap bitmap;
    private static int width;
    private static int height;

    private CropImageState() {
    }

    static void set(Bitmap shown, int shownWidth, int shownHeight) {
        bitmap = shown;
        width = shownWidth;
        height = shownHeight;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
