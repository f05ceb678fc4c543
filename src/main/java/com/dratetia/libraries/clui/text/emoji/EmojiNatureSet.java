package com.dratetia.libraries.clui.text.emoji;

/**
 * The emoji panel's animals and plants page.
 */
public final class EmojiNatureSet {

    public static final Emojicon[] data = Emojicon.range(0x1F400, 0x1F43F);

    private EmojiNatureSet() {
    }
}
