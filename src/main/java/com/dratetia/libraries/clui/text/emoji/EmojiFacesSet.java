package com.dratetia.libraries.clui.text.emoji;

/**
 * The emoji panel's faces page.
 */
public final class EmojiFacesSet {

    public static final Emojicon[] data = Emojicon.range(0x1F600, 0x1F637);

    private EmojiFacesSet() {
    }
}
