package com.dratetia.libraries.clui.text.emoji;

/**
 * The emoji panel's objects page.
 */
public final class EmojiObjectsSet {

    public static final Emojicon[] data = Emojicon.range(0x1F380, 0x1F3C4);

    private EmojiObjectsSet() {
    }
}
