/*
 * Extends the image view with two optional badge icons, painted over the image's bottom-right
 * corner after the normal image drawing. Each badge is switched on by its setter, loaded the first
 * time it must be drawn, and then kept for later passes.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CustomGibImageView extends ImageView {
    private boolean showGif;
    private boolean showAlbumGif;
    private Drawable gifDrawable;
    private Drawable albumGifDrawable;

    public CustomGibImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGibImageView(Context context) {
        super(context);
    }

    private void loadGifIcon() {
        gifDrawable = getResources().getDrawable(R.drawable.clcom_generic_gif_icon);
    }

    private void loadAlbumGifIcon() {
        albumGifDrawable = getResources().getDrawable(R.drawable.clcom_generic_gif_album_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showGif) {
            if (gifDrawable == null) {
                loadGifIcon();
            }
            // The badge is drawn at its intrinsic size, 10 px in from the right and bottom edges.
            // In a 200 by 200 view, a 40 by 20 icon spans x 150 to 190 and y 170 to 190.
            int right = getWidth() - 10;
            int bottom = getHeight() - 10;
            int left = right - gifDrawable.getIntrinsicWidth();
            int top = bottom - gifDrawable.getIntrinsicHeight();
            gifDrawable.setBounds(left, top, right, bottom);
            gifDrawable.draw(canvas);
        }

        if (showAlbumGif) {
            if (albumGifDrawable == null) {
                loadAlbumGifIcon();
            }
            // The album badge uses a 2 px inset instead. With both flags set, both badges are
            // drawn, and this one comes last, so it sits on top.
            int right = getWidth() - 2;
            int bottom = getHeight() - 2;
            int left = right - albumGifDrawable.getIntrinsicWidth();
            int top = bottom - albumGifDrawable.getIntrinsicHeight();
            albumGifDrawable.setBounds(left, top, right, bottom);
            albumGifDrawable.draw(canvas);
        }
    }

    public void setShowAlbumGif(boolean showAlbumGif) {
        this.showAlbumGif = showAlbumGif;
        invalidate();
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
        invalidate();
    }
}
