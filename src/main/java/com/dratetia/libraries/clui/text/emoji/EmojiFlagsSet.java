package com.dratetia.libraries.clui.text.emoji;

/**
 * The emoji panel's flags page.
 */
public final class EmojiFlagsSet {

    public static final Emojicon[] data = {
            Emojicon.fromCountry("CN"), Emojicon.fromCountry("US"), Emojicon.fromCountry("JP"),
            Emojicon.fromCountry("KR"), Emojicon.fromCountry("DE"), Emojicon.fromCountry("FR"),
            Emojicon.fromCountry("ES"), Emojicon.fromCountry("IT"), Emojicon.fromCountry("RU"),
            Emojicon.fromCountry("GB")
    };

    private EmojiFlagsSet() {
    }
}
