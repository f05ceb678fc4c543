package cn.branonex.newenergycar.ui.crop;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Holds the matrix the crop view draws its image with (ImageViewBase updates it on every change),
 * and reads the pointer index out of a MotionEvent action.
 */
public final class ImageMatrixHolder {

    private static final Matrix displayMatrix = new Matrix();

    private ImageMatrixHolder() {
    }

    static void setDisplayMatrix(Matrix matrix) {
        displayMatrix.set(matrix);
    }

    public static Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
