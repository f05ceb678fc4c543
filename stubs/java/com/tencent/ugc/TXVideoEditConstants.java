/* Stand-in for Tencent's video SDK (LiteAVSDK UGC, com.tencent.ugc / com.tencent.rtmp), which no registry here serves: it records, reads and edits no video, and says so. */
package com.tencent.ugc;

import android.widget.FrameLayout;

public final class TXVideoEditConstants {
    public static final int GENERATE_RESULT_FAILED = -1;

    public static final class TXVideoInfo {
        public long duration;
        public long fileSize;
        public float fps;
        public int width;
        public int height;
        public int bitrate;
    }

    public static final class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    private TXVideoEditConstants() {
    }
}
