/*
 * Holds a label and its value as two public, mutable strings.
 */
package com.branonex.libries.topic.event;

public class LabelValue {

    public String label;
    public String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
