/*
 * Mutable holder of one text string, with a getter and setter, plus a setTimestamp method.
 */
package com.branonex.libries.topic.widget.model;

public class ContentItem {

    private String text;

    public void setTimestamp(long changeTimestamp) {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
