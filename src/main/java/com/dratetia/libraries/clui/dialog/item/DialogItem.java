/*
 * Holds one dialog entry: text, optional icon and color resource ids, a caller-chosen id and a
 * visible flag, plus the text view the dialog last built for it. A zero iconRes or colorRes leaves
 * the dialog's default icon and color in place.
 */
package com.dratetia.libraries.clui.dialog.item;

import android.widget.TextView;

public class DialogItem {

    private String text;
    private int iconRes;
    private int itemId;
    private int colorRes;
    /**
     * Set by ItemGridDialog each time it builds the entry's cell, so it refers to the newest one.
     */
    private TextView view;

    /**
     * Starts true in every constructor.
     */
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public DialogItem() {

    }

    public void setText(String text) {
        this.text = text;
    }

    public int getItemId() {
        return itemId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public TextView getView() {
        return view;
    }

    public int getColorRes() {
        return colorRes;
    }

    public DialogItem(String text) {
        this.text = text;
    }

    public DialogItem(int iconRes, String text, int colorRes) {
        this.iconRes = iconRes;
        this.text = text;
        this.colorRes = colorRes;
        this.visible = true;
    }

    public DialogItem(String text, int colorRes) {
        this(0, text, colorRes);
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
