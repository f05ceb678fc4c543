package com.dratetia.support.push;

/**
 * Holds the integer id of one style resource; it cannot be instantiated.
 */
public final class R$style {
    public static final int MyDialogStyle = 2131820890;

    private R$style() {
    }
}
