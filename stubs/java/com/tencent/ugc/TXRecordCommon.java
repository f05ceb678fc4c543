/* Stand-in for Tencent's video SDK (LiteAVSDK UGC, com.tencent.ugc / com.tencent.rtmp), which no registry here serves: it records, reads and edits no video, and says so. */
package com.tencent.ugc;

public final class TXRecordCommon {
    public static final class TXUGCSimpleConfig {
        public int videoQuality;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean touchFocus;
    }

    private TXRecordCommon() {
    }
}
