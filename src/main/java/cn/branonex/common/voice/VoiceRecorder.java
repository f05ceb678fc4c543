/*
 * Records and plays voice clips through MediaFile while steering the audio output between speaker
 * and earpiece. A single lazily created instance holds the context, the busy flags and the
 * proximity sensor. init must run once; startRecord and startPlay run it again through checkInit
 * after destory has cleared the static flag. Playback turns on proximity detection before the
 * native start and turns it off on failure or in stopPlay. Recording forces speaker output. The
 * isRecording and isPlaying flags block a second start until the matching stop clears them.
 */
package cn.branonex.common.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import com.dratetia.support.download.DownloadManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceRecorder {
    private static final String ERROR_NOT_INIT = "VoiceRecorder must be init before using";
    private static final String SETTING_CONFIG_PREFS = "setting_config_prefs";
    private static final String SETTING_OPEN_VOICE_MODE = "setting_open_voice_mode";
    /**
     * Published through double-checked locking in getInstance; volatile stops another thread from
     * seeing a half-built instance.
     */
    private static volatile VoiceRecorder instance;
    /**
     * This flag is static while the rest of the state belongs to the instance; destory sets it to
     * false so that the next checkInit runs init again.
     */
    private static volatile boolean isInit;
    /**
     * Path of the media now playing; startPlay compares new requests against it and stopPlay
     * clears it.
     */
    private String currentMedia;
    private DistanceSensorListener distanceListener;
    private boolean isPlaying;
    private boolean isRecording;
    private Context mContext;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * Tracks whether distanceListener is registered; getAndSet lets registering and unregistering
     * each happen at most once per start and stop cycle.
     */
    private AtomicBoolean sensorListenerisOpen = new AtomicBoolean(false);

    /**
     * Reuses the context kept from an earlier init. If none was ever stored, init still runs
     * MediaFile.init and sets the flag, but no sensor is set up.
     */
    private void checkInit() {
        if (!isInit()) {
            init(this.mContext);
        }
    }

    /**
     * Proximity callback. When nothing is near it sets normal mode with the speaker on. When
     * something is near it sets in-call routing with the speaker off: MODE_IN_CALL below API 11,
     * MODE_IN_COMMUNICATION from API 11 on. Settings are changed only when the current mode
     * differs from the target.
     */
    private class DistanceSensorListener implements SensorEventListener {
        private DistanceSensorListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Both fields stay null until init has run with a context, and the sensor also stays
            // null on devices without one; in either case the event is ignored.
            if (VoiceRecorder.this.sensor != null && VoiceRecorder.this.mContext != null) {
                float distance = sensorEvent.values[0];
                AudioManager audioManager = (AudioManager) VoiceRecorder.this.mContext.getSystemService("audio");
                // Far from the ear: play through the speaker; close to it: switch to earpiece mode
                if (distance >= VoiceRecorder.this.sensor.getMaximumRange()) {
                    if (audioManager.getMode() != 0) {
                        audioManager.setMode(0);
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (audioManager.getMode() != (Build.VERSION.SDK_INT < 11 ? 2 : 3)) {
                    audioManager.setMode(Build.VERSION.SDK_INT < 11 ? 2 : 3);
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set first, so a second call returns at once even if the first one had no
     * context. Only the application context is kept, and sensor type 8 is the proximity sensor.
     */
    public void init(Context context) {
        if (!isInit) {
            isInit = true;
            MediaFile.init();
            if (context != null) {
                this.mContext = context.getApplicationContext();
            }
            if (this.mContext != null) {
                SensorManager manager = (SensorManager) this.mContext.getSystemService("sensor");
                this.sensorManager = manager;
                if (manager != null) {
                    this.distanceListener = new DistanceSensorListener();
                    this.sensor = this.sensorManager.getDefaultSensor(8);
                }
            }
        }
    }

    /**
     * Returns false when a recording is already running, when no context is known, or when
     * startrecordex returns nonzero. Before starting it forces normal mode with the speaker on.
     */
    public boolean startRecord(int mode, String path, final VoiceRecordListener voiceRecordListener) {
        checkInit();
        boolean started = false;
        if (this.isRecording) {
            return false;
        }
        if (this.mContext == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
        audioManager.setMode(0);
        audioManager.setSpeakerphoneOn(true);
        // isRecording is set only when the native call succeeds.
        if (MediaFile.startrecordex(path, voiceRecordListener, mode, 4) == 0) {
            this.isRecording = true;
            started = true;
        }
        return started;
    }

    /**
     * Returns true when nothing was recording. Otherwise the flag is cleared before the native
     * stop, so a failed stop still allows a new start, and only the return value reports the
     * failure.
     */
    public boolean stopRecord() {
        boolean result = true;
        boolean stopped = true;
        if (this.isRecording) {
            recoverVoiceMode();
            this.isRecording = false;
            if (MediaFile.stoprecord() != 0) {
                stopped = false;
            }
            result = stopped;
        }
        return result;
    }

    public boolean isRecording() {
        return this.isRecording;
    }

    /**
     * Passes straight through to MediaFile, without checkInit and without checking whether a
     * recording is running.
     */
    public int getRecordLevel() {
        return MediaFile.getrecordlevel();
    }

    /**
     * Empty or null media fails before any initialisation. While something plays, nothing
     * restarts: the call reports true only for the same media. For example, playing "a" and then
     * asking for "a" gives true, while asking for "b" gives false.
     */
    public boolean startPlay(int mode, String media, final VoicePlayListener voicePlayListener) {
        if (TextUtils.isEmpty(media)) {
            return false;
        }
        checkInit();
        if (this.isPlaying) {
            return media.equals(this.currentMedia);
        }
        // Routing is set before the native start so playback begins on the chosen output; a failed
        // start undoes the routing.
        startDistanceetection();
        boolean started = MediaFile.startplay(media, voicePlayListener, mode) == 0;
        if (started) {
            this.isPlaying = true;
            this.currentMedia = media;
        } else {
            stopDistanceetection();
        }
        return started;
    }

    /**
     * Returns true when the recorder is not initialised or nothing is playing. State is cleared
     * before the native stop, so even a nonzero result leaves isPlaying false.
     */
    public boolean stopPlay() {
        if (!isInit()) {
            return true;
        }
        boolean stopped = false;
        if (this.isPlaying) {
            this.isPlaying = false;
            this.currentMedia = null;
            stopDistanceetection();
            if (MediaFile.stopplay() == 0) {
                stopped = true;
            }
            return stopped;
        }
        return true;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    /**
     * Names the file after the current time in milliseconds, inside the download manager's
     * directory. The file is not created here, and two calls in the same millisecond give the same
     * path.
     */
    public File genericRecordFile() {
        return new File(new File(DownloadManager.getInstance().getDownloadDir()), "" + System.currentTimeMillis());
    }

    /**
     * Reads the user's stored voice-mode switch from private preferences; without a context it
     * reports false.
     */
    private boolean getVoiceModeConfig() {
        Context context = this.mContext;
        if (context == null) {
            return false;
        }
        // A missing key means voice mode off.
        return context.getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE).getBoolean(SETTING_OPEN_VOICE_MODE, false);
    }

    /**
     * A null argument falls back to the stored setting. True selects in-call routing with the
     * speaker off, and false selects normal mode with the speaker on. Nothing happens without a
     * context.
     */
    private void setVoiceMode(Boolean isVoiceMode) {
        int mode;
        if (isVoiceMode == null) {
            isVoiceMode = getVoiceModeConfig();
        }
        if (this.mContext != null) {
            AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
            if (isVoiceMode.booleanValue()) {
                if (Build.VERSION.SDK_INT < 11) {
                    mode = 2;
                } else {
                    mode = 3;
                }
                audioManager.setMode(mode);
                audioManager.setSpeakerphoneOn(false);
                return;
            }
            audioManager.setMode(0);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Restores normal mode but with the speaker off, unlike setVoiceMode(false), which turns the
     * speaker on.
     */
    public void recoverVoiceMode() {
        if (this.mContext != null) {
            AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
            audioManager.setMode(0);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * With voice mode on, output stays on the earpiece and the sensor is never registered. With it
     * off, output starts on the speaker and the listener, registered at rate 2 (SENSOR_DELAY_UI),
     * switches the output as the phone nears the ear.
     */
    private void startDistanceetection() {
        boolean voiceModeConfig = getVoiceModeConfig();
        setVoiceMode(Boolean.valueOf(voiceModeConfig));
        // Because the condition short-circuits, getAndSet runs only when voice mode is off, so
        // voice mode never changes the flag.
        if (!voiceModeConfig && !this.sensorListenerisOpen.getAndSet(true) && this.sensor != null && this.sensorManager != null) {
            this.sensorManager.registerListener(this.distanceListener, this.sensor, 2);
        }
    }

    private void stopDistanceetection() {
        recoverVoiceMode();
        // The listener is dropped whenever it was registered, whatever the setting is now.
        if (this.sensorListenerisOpen.getAndSet(false) && this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.distanceListener);
        }
    }

    /**
     * Stops playback and recording, releases MediaFile, drops the listener and restores normal
     * mode. It then clears isInit so the same instance initialises again on its next checked call;
     * the context and sensor fields are kept.
     */
    public void destory() {
        stopPlay();
        stopRecord();
        MediaFile.clean();
        if (this.sensorListenerisOpen.getAndSet(false) && this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.distanceListener);
        }
        recoverVoiceMode();
        isInit = false;
        this.isRecording = false;
        this.isPlaying = false;
    }

    public boolean isInit() {
        return isInit;
    }
}
