package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dratetia.support.ad.data.AdData;

/**
 * The view an ad is rendered into: the display styles ({@code AdDisplayBase}) inflate their
 * layout into it, look their views up in it and tell its {@link AdStateListener} what happened.
 */
public class AdContainer2 extends FrameLayout implements AdContainer {

    @Nullable
    private AdStateListener stateListener;

    @Nullable
    private AdData currentAd;

    public AdContainer2(Context context) {
        this(context, null);
    }

    public AdContainer2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContainer2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public AdStateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(@Nullable AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** the ad shown now, null before one is */
    @Nullable
    @Override
    public AdData getCurrentAd() {
        return currentAd;
    }

    protected void setCurrentAd(@Nullable AdData currentAd) {
        this.currentAd = currentAd;
    }
}
