/*
 * Holds the single int identifier for the clcom_user_info array, which the compiler inlines
 * wherever it is read.
 */
package com.dratetia.libraries.clcommunity;

public final class R$array {
    public static final int clcom_user_info = 2130903047;

    private R$array() {}
}
