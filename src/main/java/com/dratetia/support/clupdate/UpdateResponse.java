package com.dratetia.support.clupdate;

/**
 * The update server's answer for this install: whether a newer build exists, where to download it,
 * and after how many seconds ({@code interval}) the app may ask again.
 */
public class UpdateResponse {

    public int code;

    public String msg;

    /** Whether a newer build than the one asking exists. */
    public boolean hasUpdate;

    /** Seconds until the next check, as the server sends it (a number in a string, e.g. "3600"). */
    public String interval;

    /** The newer build's package. */
    public String downloadUrl;

    public String version;

    public String description;
}
