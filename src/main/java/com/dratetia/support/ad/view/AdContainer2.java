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

    @Nullable
    @Override
    public AdData getCurrentAd() {
        return null;
    }
}
