/* Stand-in for Tencent's video SDK (LiteAVSDK UGC, com.tencent.ugc / com.tencent.rtmp), which no registry here serves: it records, reads and edits no video, and says so. */
package com.tencent.ugc;

import android.content.Context;

/** Previews nothing; generating a video fails at once with "not available". */
public class TXVideoEditer {
    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private TXVideoGenerateListener generateListener;
    private String videoPath;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String path) {
        videoPath = path;
        return 0;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
    }

    public int initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        return 0;
    }

    public void startPlayFromTime(long startTime, long endTime) {
    }

    public void previewAtTime(long timeMs) {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void setVideoBitrate(int videoBitrate) {
    }

    public void generateVideo(int videoCompressed, String videoOutputPath) {
        if (generateListener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
            result.descMsg = "video editing not available";
            generateListener.onGenerateComplete(result);
        }
    }

    public void release() {
        generateListener = null;
    }
}
