/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public final class Util {
    private Util() {
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The stream type from a file name or path, by its extension, as ExoPlayer tells them apart. */
    public static int inferContentType(String fileName) {
        String f = fileName == null ? "" : fileName.toLowerCase();
        if (f.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (f.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (f.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
