/* Stand-in for Tencent's video SDK (LiteAVSDK UGC, com.tencent.ugc / com.tencent.rtmp), which no registry here serves: it records, reads and edits no video, and says so. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
