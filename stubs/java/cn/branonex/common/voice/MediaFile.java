/*
 * Stand-in for MediaFile, the JNI bridge into the native iFlytek audio library (libAudioSDK) that
 * VoiceRecorder calls; neither the library nor its Java side is in the sources or served. Plays a
 * file through android.media.MediaPlayer and records through android.media.MediaRecorder (AMR),
 * answering the same listener events: begin, one process event a second, end (with the length
 * in ms) or error. Calls return 0 on success and -1 on failure, as the native calls do.
 */
package cn.branonex.common.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import java.io.File;

public final class MediaFile {
    private static final long TICK_MS = 1000;
    private static Handler handler;
    private static MediaPlayer player;
    private static Runnable playTicker;
    private static MediaRecorder recorder;
    private static Runnable recordTicker;
    private static VoiceRecordListener recordListener;
    private static int recordMode;
    private static long recordStart;

    private MediaFile() {
    }

    static synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    static synchronized int startplay(String path, final VoicePlayListener listener, final int id) {
        init();
        if (player != null || path == null || !new File(path).isFile()) {
            return -1;
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (Exception e) {
            mp.release();
            return -1;
        }
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                int length = p.getDuration();
                if (finishPlay(p) && listener != null) {
                    listener.OnPlayEndEvent(id, length);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (finishPlay(p) && listener != null) {
                    listener.OnPlayErrEvent(id, what);
                }
                return true;
            }
        });
        playTicker = new Runnable() {
            @Override
            public void run() {
                if (player == mp && listener != null) {
                    listener.OnPlayProcessEvent(id);
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        mp.start();
        if (listener != null) {
            listener.OnPlayBeginEvent(id);
        }
        handler.postDelayed(playTicker, TICK_MS);
        return 0;
    }

    /** Releases the given player if it is still the current one; false if it was stopped before. */
    private static synchronized boolean finishPlay(MediaPlayer p) {
        if (player != p) {
            return false;
        }
        handler.removeCallbacks(playTicker);
        player = null;
        p.release();
        return true;
    }

    static synchronized int stopplay() {
        MediaPlayer p = player;
        if (p == null) {
            return 0;
        }
        try {
            p.stop();
        } catch (IllegalStateException ignored) {
        }
        finishPlay(p);
        return 0;
    }

    static synchronized int startrecordex(String path, VoiceRecordListener listener, int mode, int quality) {
        init();
        if (recorder != null || path == null) {
            return -1;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            if (listener != null) {
                listener.OnRecordErrEvent(mode, -1);
            }
            return -1;
        }
        recorder = r;
        recordListener = listener;
        recordMode = mode;
        recordStart = SystemClock.elapsedRealtime();
        final MediaRecorder current = r;
        recordTicker = new Runnable() {
            @Override
            public void run() {
                if (recorder == current && recordListener != null) {
                    recordListener.OnRecordProcessEvent(recordMode);
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        if (listener != null) {
            listener.OnRecordBeginEvent(mode);
        }
        handler.postDelayed(recordTicker, TICK_MS);
        return 0;
    }

    static synchronized int stoprecord() {
        MediaRecorder r = recorder;
        if (r == null) {
            return 0;
        }
        recorder = null;
        handler.removeCallbacks(recordTicker);
        int duration = (int) (SystemClock.elapsedRealtime() - recordStart);
        VoiceRecordListener listener = recordListener;
        recordListener = null;
        int result = 0;
        try {
            r.stop();
        } catch (RuntimeException e) {
            result = -1;
        }
        r.release();
        if (listener != null) {
            if (result == 0) {
                listener.OnRecordEndEvent(recordMode, duration);
            } else {
                listener.OnRecordErrEvent(recordMode, result);
            }
        }
        return result;
    }

    /** Loudness of the recording, 0..100. */
    static synchronized int getrecordlevel() {
        if (recorder == null) {
            return 0;
        }
        try {
            return Math.min(100, recorder.getMaxAmplitude() * 100 / 32767);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static synchronized void clean() {
        stopplay();
        stoprecord();
    }
}
