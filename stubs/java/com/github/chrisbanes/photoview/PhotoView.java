// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: a plain
// image view without pinch zoom. It keeps the maximum scale it is given and reports a tap to the
// photo-tap listener, with the point as fractions of the view's size. Its scale stays 1, so the
// scale-change listener is kept but never called.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float maximumScale = 3f;
    private OnPhotoTapListener photoTapListener;
    private OnScaleChangedListener scaleChangedListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public float getScale() {
        return 1f;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && photoTapListener != null) {
            float x = getWidth() > 0 ? event.getX() / getWidth() : 0f;
            float y = getHeight() > 0 ? event.getY() / getHeight() : 0f;
            photoTapListener.onPhotoTap(this, x, y);
            return true;
        }
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
