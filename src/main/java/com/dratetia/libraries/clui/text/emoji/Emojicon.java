package com.dratetia.libraries.clui.text.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji panel: its text (one code point, or a pair for a flag).
 */
public class Emojicon implements Serializable {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    /** a flag from its two-letter country code, e.g. "CN" */
    public static Emojicon fromCountry(String code) {
        int first = 0x1F1E6 + (code.charAt(0) - 'A');
        int second = 0x1F1E6 + (code.charAt(1) - 'A');
        return new Emojicon(new String(Character.toChars(first)) + new String(Character.toChars(second)));
    }

    /** every code point from first to last, both included */
    static Emojicon[] range(int first, int last) {
        Emojicon[] data = new Emojicon[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = fromCodePoint(first + i);
        }
        return data;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
