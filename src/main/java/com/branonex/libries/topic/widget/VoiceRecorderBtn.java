/*
 * Text view that shows recording volume by setting the levels of two ClipDrawable layers in its
 * LayerDrawable background. The upper layer is used for volumes of 50 and above and the lower one
 * below that.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VoiceRecorderBtn extends AppCompatTextView {
    LayerDrawable layerDrawable;
    private Drawable firstLayer;
    public float maxVolume = 10000;
    private ClipDrawable upperClip;
    private ClipDrawable lowerClip;
    private Drawable originalBackground;
    private int volumeDivisor = 60;

    public VoiceRecorderBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayers();
    }

    /**
     * setVolume and reset need the background to be a LayerDrawable with ClipDrawables at indexes
     * 1 and 2; otherwise the clip fields stay null.
     */
    private void initLayers() {
        originalBackground = getBackground();
        if (originalBackground instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) originalBackground;
            firstLayer = layerDrawable.getDrawable(0);
            upperClip = (ClipDrawable) layerDrawable.getDrawable(1);
            lowerClip = (ClipDrawable) layerDrawable.getDrawable(2);

        }
    }

    public void setVolume(int volume) {
        // The level is maxVolume / 60 * volume, rounded, so volume 30 gives 5000 and 60 gives
        // 10000, the full ClipDrawable range.
        double l = maxVolume / volumeDivisor * volume;
        int i = (int) (l + 0.5);

        if (volume >= 50) {
            lowerClip.setLevel(0);
            upperClip.setLevel(i);
        } else {
            upperClip.setLevel(0);
            lowerClip.setLevel(i);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void reset() {
        lowerClip.setLevel(0);
        upperClip.setLevel(0);
        invalidate();

    }
}
