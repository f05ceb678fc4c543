/*
 * Plain holder of an option's text and enabled flag, which starts false.
 */
package com.dratetia.libraries.clcommunity.ui.filter;

public class FilterOption {
    public String text;
    public boolean enabled;

    public FilterOption(String text) {
        this.text = text;
    }

    public FilterOption() {
    }
}
