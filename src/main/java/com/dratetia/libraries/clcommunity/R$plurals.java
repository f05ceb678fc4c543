/*
 * Holds one int identifier, for the mtrl_badge_content_description plurals entry.
 */
package com.dratetia.libraries.clcommunity;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131623936;

    private R$plurals() {}
}
