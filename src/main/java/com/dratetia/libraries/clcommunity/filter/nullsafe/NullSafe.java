/*
 * Helpers that run a Kotlin function only when a value is non-null. The second helper runs an
 * alternative function otherwise.
 */
package com.dratetia.libraries.clcommunity.filter.nullsafe;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

public class NullSafe {

    public static <T> void ifPresent(@Nullable T val, Function1<T, Void> action) {
        if (val != null) {
            action.invoke(val);
        }
    }

    public static <T> void ifPresentOrElse(@Nullable T val, Function1<T, Void> action, Function1<Void, Void> empty) {
        if (val != null) {
            action.invoke(val);
        } else {
            // The empty branch is always invoked with a null argument.
            empty.invoke(null);
        }
    }
}
