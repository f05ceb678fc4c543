package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * Replaces a raw url in the text with the link icon; a tap hands the url to the click listener.
 */
public class LinkTextSpan extends ReplacementSpan implements TouchableSpan {

    private final Drawable icon;
    private final String url;
    private SpanClickListener clickListener;
    private LinkMarkerSpan markerSpan;

    public LinkTextSpan(Drawable icon, String url) {
        this.icon = icon;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setClickListener(SpanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMarkerSpan(LinkMarkerSpan markerSpan) {
        this.markerSpan = markerSpan;
    }

    public LinkMarkerSpan getMarkerSpan() {
        return markerSpan;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return icon == null ? 0 : icon.getBounds().width();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (icon == null) {
            return;
        }
        int save = canvas.save();
        int height = icon.getBounds().height();
        canvas.translate(x, top + (bottom - top - height) / 2f);
        icon.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouch(MotionEvent event, View widget) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onClick(widget, url);
        }
        return true;
    }
}
