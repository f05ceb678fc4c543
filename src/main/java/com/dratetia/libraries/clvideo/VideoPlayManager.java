package com.dratetia.libraries.clvideo;

/**
 * The clvideo media engine as the composer reaches it: whether the engine is up, and closing the
 * MP4 file of a transcode in progress. The engine's native library is not part of this build, so it
 * is never initialised here: checkInit() answers false and there is no transcode file to close
 * (transcoding goes through the video SDK's generator instead).
 */
public final class VideoPlayManager {

    private static final VideoPlayManager INSTANCE = new VideoPlayManager();

    private boolean initialised;

    private VideoPlayManager() {
    }

    public static VideoPlayManager getInstance() {
        return INSTANCE;
    }

    /** true once the native engine has been set up */
    public boolean checkInit() {
        return initialised;
    }

    /** closes the output file of a running transcode; nothing is open without the engine */
    public void closeTranscodeMP4File() {
    }
}
