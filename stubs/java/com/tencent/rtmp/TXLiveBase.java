/* Stand-in for Tencent's video SDK (LiteAVSDK UGC, com.tencent.ugc / com.tencent.rtmp), which no registry here serves: it records, reads and edits no video, and says so. */
package com.tencent.rtmp;

public class TXLiveBase {
    private static String libraryPath;

    public static void setLibraryPath(String path) {
        libraryPath = path;
    }

    public static String getLibraryPath() {
        return libraryPath;
    }
}
