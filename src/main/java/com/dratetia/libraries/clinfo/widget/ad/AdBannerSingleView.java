/*
 * Banner ad view that behaves like AdBannerView, except that isRefreshEnabled always reports
 * false, so the base class is told not to refresh it.
 */
package com.dratetia.libraries.clinfo.widget.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.clad.view.AdBannerView;

public class AdBannerSingleView extends AdBannerView {
    public AdBannerSingleView(Context context) {
        super(context);
    }

    public AdBannerSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }
}
