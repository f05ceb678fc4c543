package com.dratetia.libraries.clui.text.emoji;

/**
 * The emoji panel's hearts and signs page.
 */
public final class EmojiSymbolsSet {

    public static final Emojicon[] data = Emojicon.range(0x1F493, 0x1F4A0);

    private EmojiSymbolsSet() {
    }
}
