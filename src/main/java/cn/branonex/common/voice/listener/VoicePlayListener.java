package cn.branonex.common.voice.listener;

/**
 * Playback events of {@link cn.branonex.common.voice.VoiceRecorder#startPlay}. The first argument of
 * each event is the id (mode) that startPlay was given, so a caller can tell its plays apart.
 */
public interface VoicePlayListener {

    void OnPlayBeginEvent(int eventId);

    /** Once a second while playing. */
    void OnPlayProcessEvent(int eventId);

    /** @param fileTime length of the clip played, in milliseconds */
    void OnPlayEndEvent(int eventId, int fileTime);

    void OnPlayErrEvent(int eventId, int errorCode);
}
