package com.dratetia.support.clmedia.video.controller;

import java.util.Locale;

/** Play times as the player shows them. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** {@code millis} as "mm:ss", or "h:mm:ss" from an hour on; negative counts as 0 (65000 gives "01:05"). */
    public static String format(int millis) {
        long seconds = Math.max(0, millis) / 1000L;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
