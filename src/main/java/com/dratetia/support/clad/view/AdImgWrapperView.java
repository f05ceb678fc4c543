/*
 * Frame layout that, once inflated from XML, adds a source badge layout holding a text mark and a
 * supplier logo; bindSource then shows or hides each of them for an ad according to bit flags.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;
import com.dratetia.support.transform.ImageRequest2;

/**
 * FrameLayout 自带广告标识、广告源图标.
 */
public class AdImgWrapperView extends FrameLayout {
    TextView sourceText;
    ImageView sourceIcon;
    /**
     * Always true here; when false, no badge layout is inflated and bindSource does nothing.
     */
    boolean enabled = true;

    public AdImgWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (enabled) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View rootView = inflater.inflate(R.layout.clmsg_source_item, this, true);
            sourceText = rootView.findViewById(R.id.ad_source_tv);
            sourceIcon = rootView.findViewById(R.id.ad_source_icon);
        }
    }

    /**
     * Flag bits for bindSource that combine, so AD_MASK | AD_SOURCE (3) shows both the text mark
     * and the logo.
     */
    public static final int AD_MASK = 1;
    public static final int AD_SOURCE = 1 << 1;


    public void bindSource(Advert ad, int flags) {
        bindSource(ad, flags, null);
    }


    /**
     * Needs onFinishInflate to have inflated the badge views. The text shows the ad's own source
     * mark if set; otherwise image type 0 gets the fixed label, other types use adMark, and with
     * neither the text is hidden.
     */
    public void bindSource(Advert ad, int flags, String adMark) {
        if (enabled) {
            //handle Text Mark
            if ((flags & AD_MASK) == AD_MASK) {
                sourceText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(ad.getAd_source_mark())) {
                    sourceText.setText(ad.getAd_source_mark());
                } else {
                    if (ad.getImgType() == 0) {
                        sourceText.setText("广告");
                    } else if (!TextUtils.isEmpty(adMark)) {
                        sourceText.setText(adMark);
                    } else {
                        sourceText.setVisibility(GONE);
                    }
                }

            } else {
                sourceText.setVisibility(View.GONE);
            }

            // The logo URL comes from the supplier advert; a missing supplier or empty URL hides
            // the icon, otherwise ImageLoader loads it into sourceIcon with CacheMode.SOURCE.
            if ((flags & AD_SOURCE) == AD_SOURCE) {
                String logoUrl = null;
                if (ad.getSupplierAdvert() != null) {
                    logoUrl = ad.getSupplierAdvert().getAdLogo();
                }
                if (TextUtils.isEmpty(logoUrl)) {
                    sourceIcon.setVisibility(GONE);
                } else {
                    sourceIcon.setVisibility(VISIBLE);
                    ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                    builder.url(logoUrl);
                    builder.cacheMode(CacheMode.SOURCE);
                    builder.into(sourceIcon);
                    ImageRequest2 request = builder.build();
                    ImageLoader.load(getContext(), request);
                }

            } else {
                sourceIcon.setVisibility(GONE);
            }

        }
    }

    void initView() {

    }
}
