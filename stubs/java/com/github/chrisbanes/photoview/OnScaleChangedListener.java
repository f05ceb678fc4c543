// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: the
// listener for scale changes (the stand-in never zooms, so it is never called).
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
