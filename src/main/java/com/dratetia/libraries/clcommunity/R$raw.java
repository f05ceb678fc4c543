/*
 * Holds four raw-entry identifiers, one for each name, with consecutive values from 2131689472 to
 * 2131689475.
 */
package com.dratetia.libraries.clcommunity;

public final class R$raw {
    public static final int hudson = 2131689472;
    public static final int inkwell = 2131689473;
    public static final int lomo = 2131689474;
    public static final int sierra = 2131689475;

    private R$raw() {}
}
