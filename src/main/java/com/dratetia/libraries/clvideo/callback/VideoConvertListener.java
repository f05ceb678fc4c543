/*
 * Default VideoConvertInterface callbacks that only log the end, error and progress codes under
 * the MEDIA_ENGINE tag; the progress and begin callbacks both return 1, and the begin arguments
 * are ignored.
 */
package com.dratetia.libraries.clvideo.callback;

import com.dratetia.libraries.clvideo.util.Logger;

public class VideoConvertListener implements VideoConvertInterface {
    protected static final String LOG_TAG = "MEDIA_ENGINE";
    @Override
    public void OnEndEvent(int retCode) {
        Logger.log(LOG_TAG, "video convert end " + retCode);
    }

    @Override
    public void OnErrEvent(int errCode) {
        Logger.log(LOG_TAG, "video convert err code:" + errCode);
    }

    @Override
    public int OnProcessEvent(int ptsMS) {
        Logger.log(LOG_TAG, "video convert progress:" + ptsMS);
        return 1;
    }

    @Override
    public int OnBeginEvent(int width, int height, int duration, long bitrate, byte[] keyFrame) {
        return 1;
    }
}
