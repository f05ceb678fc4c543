/*
 * Argument guards. Each method throws IllegalArgumentException with the given message when its
 * condition fails, and checkNotNull uses that type too.
 */
package com.dratetia.support.clutils.util;

public abstract class Preconditions {

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(CharSequence str, String message) {
        // Throws whenever StringUtils.isNotEmpty rejects str.
        if (!StringUtils.isNotEmpty(str)) {
            throw new IllegalArgumentException(message);
        }
    }

}
