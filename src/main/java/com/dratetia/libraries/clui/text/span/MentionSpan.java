package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * An @-mention of a user: drawn in the mention colour; a tap hands the user id to the click
 * listener.
 */
public class MentionSpan extends ClickableSpan implements TouchableSpan {

    public static final int DEFAULT_COLOR = 0xFF348FFF;

    private final int color;
    private String userId;
    private String name;
    private String displayText;
    private SpanClickListener clickListener;
    private boolean pressed;

    public MentionSpan() {
        this(DEFAULT_COLOR);
    }

    public MentionSpan(int color) {
        this.color = color;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The user's name, without "@".
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The text the span covers, e.g. "@name ".
     */
    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public SpanClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(SpanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean onTouch(MotionEvent event, View widget) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                widget.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    widget.invalidate();
                    onClick(widget);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                widget.invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget, userId);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.bgColor = pressed ? 0x22000000 : 0;
    }
}
