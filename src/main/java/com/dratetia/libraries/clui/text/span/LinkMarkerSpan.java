package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * The "网页链接" text put after a link's icon: drawn as a link; a tap hands the url to the click
 * listener.
 */
public class LinkMarkerSpan extends ClickableSpan implements TouchableSpan {

    public static final int LINK_COLOR = 0xFF348FFF;

    private final String url;
    private SpanClickListener clickListener;
    private LinkTextSpan textSpan;

    public LinkMarkerSpan(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setClickListener(SpanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextSpan(LinkTextSpan textSpan) {
        this.textSpan = textSpan;
    }

    public LinkTextSpan getTextSpan() {
        return textSpan;
    }

    @Override
    public boolean onTouch(MotionEvent event, View widget) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onClick(widget);
        }
        return true;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget, url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(false);
    }
}
