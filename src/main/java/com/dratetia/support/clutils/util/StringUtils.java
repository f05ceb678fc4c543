package com.dratetia.support.clutils.util;

public abstract class StringUtils {

    /**
     * Checks that the CharSequence is neither null nor empty.
     */
    public static boolean isNotEmpty(CharSequence str) {
        // Whitespace-only text counts as not empty.
        return str != null && str.length() > 0;
    }

    /**
     * Checks that the CharSequence is null or empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Check whether the given {@code CharSequence} is not {@code null}
     * and its length is greater than 0.
     *
     * @param str the {@code CharSequence} to check (may be {@code null})
     * @return {@code true} if the {@code CharSequence} is not {@code null}
     * and its length is greater than 0
     */
    public static boolean hasText(CharSequence str) {
        // Same check as isNotEmpty; whitespace counts as text.
        return (str != null && str.length() > 0);
    }

    /**
     * Compares two strings and performs a null safe match.
     *
     * @param s1 The first string in the pair to compare.
     * @param s2 The second string in the pair to compare.
     * @return True only if both strings are not null and the first string has the same value as
     * the second.
     */
    public static boolean equalsSafely(String s1, String s2) {
        // Two nulls are not equal here, unlike Objects.equals or TextUtils.equals.
        boolean isEqual = false;

        if (s1 != null && s2 != null) {
            isEqual = s1.equals(s2);
        }

        return isEqual;
    }

}
