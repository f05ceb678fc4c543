package cn.branonex.common.voice.listener;

/**
 * Recording events of {@link cn.branonex.common.voice.VoiceRecorder#startRecord}. The first argument
 * of each event is the mode that startRecord was given.
 */
public interface VoiceRecordListener {

    void OnRecordBeginEvent(int mode);

    /** Once a second while recording. */
    void OnRecordProcessEvent(int mode);

    /** @param duration length of the recording, in milliseconds */
    void OnRecordEndEvent(int mode, int duration);

    void OnRecordErrEvent(int mode, int errorCode);
}
