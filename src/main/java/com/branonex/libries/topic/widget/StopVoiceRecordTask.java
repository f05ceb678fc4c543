/*
 * Runnable that, when run, calls stopRecord on the VoiceRecorder singleton, holding a reference to
 * the RecorderVoiceView passed in.
 */
package com.branonex.libries.topic.widget;

import cn.branonex.common.voice.VoiceRecorder;

class StopVoiceRecordTask implements Runnable {
    final RecorderVoiceView recorderView;

    StopVoiceRecordTask(RecorderVoiceView recorderVoiceView) {
        this.recorderView = recorderVoiceView;
    }

    @Override
    public void run() {
        VoiceRecorder.getInstance().stopRecord();
    }
}
