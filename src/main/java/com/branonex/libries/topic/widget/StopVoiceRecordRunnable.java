/*
 * Runnable whose run stops recording on the shared VoiceRecorder instance; it also keeps the
 * RecorderVoiceView it was created with.
 */
package com.branonex.libries.topic.widget;

import cn.branonex.common.voice.VoiceRecorder;

class StopVoiceRecordRunnable implements Runnable {
    final RecorderVoiceView recorderView;

    StopVoiceRecordRunnable(RecorderVoiceView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void run() {
        VoiceRecorder.getInstance().stopRecord();
    }
}
