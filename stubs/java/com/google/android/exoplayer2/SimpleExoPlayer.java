/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps what it is told (play-when-ready, repeat mode, the source) but decodes nothing: it stays idle with no duration. */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private MediaSource source;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
    }

    public MediaSource getMediaSource() {
        return source;
    }

    public boolean isReleased() {
        return released;
    }

    public void setVolume(float volume) {
    }

    @Override public void addListener(EventListener listener) { listeners.add(listener); }
    @Override public void removeListener(EventListener listener) { listeners.remove(listener); }

    @Override public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, getPlaybackState());
            }
        }
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getPlaybackState() { return STATE_IDLE; }
    @Override public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public long getCurrentPosition() { return 0; }
    @Override public long getDuration() { return C.TIME_UNSET; }
    @Override public long getBufferedPosition() { return 0; }
    @Override public PlaybackParameters getPlaybackParameters() { return new PlaybackParameters(1f); }
    @Override public void seekTo(long positionMs) { }
    @Override public void stop() { playWhenReady = false; }

    @Override public void release() {
        released = true;
        listeners.clear();
    }
}
