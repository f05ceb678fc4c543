// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes:PhotoView), which no registry
// here serves: the tap callback with the tap point as fractions of the image's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
