/*
 * Lets the user record a voice note by holding an icon, then play it back or delete it, and
 * reports the results to a VoiceChangeListener. The touch listener on voiceIcon drives an integer
 * state: 1 idle, 2 recording, 4 recorded, 8 after a too-short or failed recording, 16 playing. It
 * schedules work on a Handler whose callback dispatches on message codes: 1 starts recording, 3
 * ticks the timer, 4 finishes a recording, 5 reports a recorder error, 6 polls the input level and
 * 7 counts playback down. VoiceRecorder callbacks mostly update fields and pass view work to that
 * handler, while download and stop tasks hold the view only weakly. setVoice preloads an existing
 * note from a file path or an http URL.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;
import com.branonex.libries.send.R;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.topic.compose.NumberParser;
import com.branonex.libries.topic.compose.UrlUtils;
import com.branonex.libries.topic.compose.VoiceFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderVoiceView extends LinearLayout {
    private View rootView;
    private VoiceRecorderBtn recordBtn;
    private ImageView voiceIcon;
    public ImageView deleteIcon;
    private File voiceFile;
    /**
     * Length in milliseconds, capped at 60000 when a recording ends; it is shown through
     * NumberParser.millisToSeconds.
     */
    private int voiceDuration;
    /**
     * Set by setVoice for a remote note; while it is non-null, playback downloads it instead of
     * using voiceFile.
     */
    private String voiceUrl;
    private VoiceBgView voiceBgView;
    /**
     * Time of the last ACTION_DOWN, used on release to detect a press shorter than 200 ms.
     */
    private long pressTime;
    public VoiceChangeListener voiceChangeListener;
    /**
     * 1初始 2录音 4录音完成
     */
    private int state = 1;
    /**
     * 录音时间
     */
    private int recordSeconds;

    public RecorderVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns null until a local file and a non-zero duration both exist, so a note known only by
     * URL yields null unless voiceFile was set earlier.
     */
    public Media getMediaData() {
        if (voiceFile == null || voiceDuration == 0) {
            return null;
        }
        Media media = new Media();
        media.setUrl(voiceFile.getAbsolutePath());
        media.setVoiceTime(voiceDuration);
        return media;

    }

    public VoiceChangeListener getVoiceChangeListener() {
        return voiceChangeListener;
    }

    public void setVoiceChangeListener(VoiceChangeListener voiceChangeListener) {
        this.voiceChangeListener = voiceChangeListener;
    }

    private void startRecording() {
        state = 2;
        // A fresh output file is chosen for each recording; the error callback clears it again.
        voiceFile = new File(VoiceFileUtils.getVoiceFilePath(getContext()));
        VoiceRecorder.getInstance().startRecord(0, voiceFile.getAbsolutePath(), new VoiceRecordListener() {
            @Override
            public void OnRecordErrEvent(int type, int errorCode) {
                Logger.log("=========================" + errorCode);
                voiceFile = null;
                // View work for a recorder error goes through message 5 on the handler.
                handler.sendEmptyMessage(5);

            }

            @Override
            public void OnRecordEndEvent(int type, int duration) {
                voiceDuration = duration;
                // For example, a reported 61500 ms is stored as 60000.
                if (voiceDuration > 60000) {
                    voiceDuration = 60 * 1000;
                }
                handler.sendEmptyMessage(4);
                Logger.log("=========================" + duration);

            }

            @Override
            public void OnRecordBeginEvent(int type) {
                // The ring animation and a 50 ms level timer start only after the recorder reports
                // that it began. Each timer tick sends message 6, which reads the level on the
                // handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        voiceBgView.startRing();
                        levelTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(6);
                            }
                        };
                        levelTimer = new Timer();
                        levelTimer.schedule(levelTimerTask, 0, 50);
                    }
                });

            }

            @Override
            public void OnRecordProcessEvent(int type) {
                // Each process event adds one to the count that message 3 displays and checks
                // against 60.
                recordSeconds++;
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Stops playback and returns to the recorded state 4, restoring the duration label and the
     * play icon; playback end and playback errors also come back through here.
     */
    private void resetPlayback() {
        state = 4;
        // The label is the seconds value from millisToSeconds followed by a double quote mark.
        recordBtn.setText(NumberParser.millisToSeconds("" + voiceDuration) + "\"");
        voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);
        VoiceRecorder.getInstance().stopPlay();
    }

    /**
     * Stops the recorder and the ring animation and cancels the level timer; it leaves state
     * alone, which callers set themselves.
     */
    private boolean stopRecordingTimers() {
        VoiceRecorder.getInstance().stopRecord();
        voiceBgView.stopRing();
        if (levelTimer != null) {
            levelTimer.purge();
            levelTimer.cancel();
        }
        if (levelTimerTask != null) {
            levelTimerTask.cancel();
        }
        return true;
    }

    /**
     * Returns to idle state 1 with zero counters and the delete icon hidden; voiceFile and
     * voiceUrl are left as they are.
     */
    private void resetView() {
        recordSeconds = 0;
        voiceDuration = 0;
        recordBtn.setText("按住录音");
        state = 1;
        voiceIcon.setImageResource(R.drawable.cs_voice_start);
        deleteIcon.setVisibility(GONE);
    }

    /**
     * Posted with a delay after release. The weak reference lets a pending stop run without
     * keeping the view alive, and the task does nothing once the view has been collected.
     */
    private static class StopVoiceRecordTask implements Runnable {
        WeakReference<RecorderVoiceView> viewRef;

        public StopVoiceRecordTask(RecorderVoiceView recorderVoiceView) {
            viewRef = new WeakReference(recorderVoiceView);
        }

        @Override
        public void run() {
            RecorderVoiceView view = viewRef.get();
            if (view != null) {
                view.stopRecordingTimers();
            }
        }
    }

    /**
     * A remote URL takes precedence over a local file; the download callback starts playback once
     * the file arrives.
     */
    private void playVoice() {
        if (voiceUrl != null) {
            DownloadManager.getInstance().downloadByUrl(voiceUrl, new VoiceDownloadCallback(this));
        } else {
            startPlayback(voiceFile);

        }
    }

    private static class VoiceDownloadCallback extends EmptyDownloadCallback {
        WeakReference<RecorderVoiceView> viewRef;


        public VoiceDownloadCallback(RecorderVoiceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onError(DownloadInfo download, DownloadException e) {
            RecorderVoiceView view = viewRef.get();
            // Results are dropped when the view is gone or its voiceUrl no longer matches this
            // download, e.g. after the note was discarded or replaced.
            if (view == null || TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, download.getUrl())) {
                return;
            }
            // Codes 12 and 10 show a network tip and 14 shows a retry tip; any other code shows
            // nothing.
            if (e.getErrorCode() == 12 || e.getErrorCode() == 10) {
                TipsUtils.show(view.getContext(), "网络异常");
            } else if (e.getErrorCode() == 14) {
                TipsUtils.show(view.getContext(), "下载失败,请重试");
            }
        }

        @Override
        public void onComplete(DownloadInfo download, File file) {
            RecorderVoiceView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, download.getUrl())) {
                return;
            }
            view.startPlayback(file);
        }

        @Override
        public void onWait(DownloadInfo download) {
            RecorderVoiceView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.voiceUrl) || !TextUtils.equals(view.voiceUrl, download.getUrl())) {
                return;
            }
            // A download left waiting is reported with the same retry tip as a failure.
            TipsUtils.show(view.getContext(), "下载失败,请重试");
        }
    }

    /**
     * Behaves the same as StopVoiceRecordTask and is posted on the normal-length release path.
     */
    private static class StopVoiceRecordRunnable implements Runnable {

        WeakReference<RecorderVoiceView> viewRef;

        public StopVoiceRecordRunnable(RecorderVoiceView recorderVoiceView) {
            viewRef = new WeakReference(recorderVoiceView);
        }

        @Override
        public void run() {
            RecorderVoiceView view = viewRef.get();
            if (view != null) {
                view.stopRecordingTimers();
            }
        }
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cs_forum_record_voice, this, true);
        recordBtn = (VoiceRecorderBtn) rootView.findViewById(R.id.cs_record_time_tv);
        voiceIcon = (ImageView) rootView.findViewById(R.id.cs_record_voice_icon);
        deleteIcon = (ImageView) rootView.findViewById(R.id.cs_delete_voice_icon);
        voiceBgView = rootView.findViewById(R.id.cs_voice_bg);
        final int padding = DensityUtils.dp2px(15f);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        // Before the first draw, the listener removes itself and passes the button's laid-out
        // width back to setWidth, so that width is applied only once.
        recordBtn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recordBtn.getViewTreeObserver().removeOnPreDrawListener(this);
                recordBtn.getWidth();
                recordBtn.setWidth(recordBtn.getWidth());

                return true;
            }
        });
        // Puts the view into idle state 1 with the start label before any touch arrives.
        resetView();
        voiceIcon.setOnTouchListener((v, ev) -> {
            int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    // Recording starts only if the press lasts 200 ms: message 1 is delayed that
                    // long and removed on release, so a quick tap in state 1 or 8 never records.
                    if (state == 1 || state == 8) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 200);
                        voiceIcon.setImageResource(R.drawable.cs_voice_recording);
                    } else if (state == 4) {
                        playVoice();
                    } else if (state == 16) {
                        resetPlayback();
                    }
                    break;


                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == 1 || state == 8) {
                        handler.removeMessages(1);
                        voiceIcon.setImageResource(R.drawable.cs_voice_start);

                    } else if (state == 2) {
                        // delay is how long the finger was down, compared below against the 200 ms
                        // start delay.
                        long delay = System.currentTimeMillis() - pressTime;

                        // Nothing happens here if the recorder is not actually recording yet.
                        if (VoiceRecorder.getInstance().isRecording()) {
                            // A count of 0 or 1 is too short. The view resets and enters state 8,
                            // so a later end event (message 4) is ignored; the file is then
                            // deleted and the listener is told to discard.
                            if (recordSeconds <= 1) {
                                resetView();
                                state = 8;
                                recordBtn.reset();
                                TipsUtils.show(getContext(), "时间太短,录制失败");

                                // A release less than 200 ms after the press defers the stop by
                                // 200 ms instead of stopping at once.
                                if (delay < 200) {
                                    handler.postDelayed(new StopVoiceRecordTask(this), 200);
                                } else {
                                    stopRecordingTimers();
                                }
                                if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) {
                                    voiceFile.delete();
                                }
                                voiceFile = null;
                                voiceDuration = 0;
                                recordSeconds = 0;
                                if (voiceChangeListener != null) {
                                    voiceChangeListener.onVoiceDiscard();
                                }

                            } else {
                                // A long-enough recording is stopped 200 ms later, and completion
                                // is left to OnRecordEndEvent, which sends message 4.
                                handler.postDelayed(new StopVoiceRecordRunnable(this), 200);
                            }
                        }
                    } else if (state == 8) {
                        resetView();
                        stopRecordingTimers();
                    }
                    break;

            }
            return true;
        });
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                discardVoice();
            }
        });

    }

    /**
     * Field initializers run before the constructor body, so this callback and the handler exist
     * by the time initView installs the touch listener. The handler is bound to the looper of the
     * thread that builds the view.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                startRecording();
            } else if (msg.what == 3) {
                // Ticks are ignored in state 8, after a discarded or failed recording.
                if (state != 8) {
                    // Past 60, the button resets, a tip shows and the recorder is stopped 500 ms
                    // later; otherwise the label and volume follow the count, e.g. 7 shows as 7
                    // followed by a double quote.
                    if (recordSeconds > 60) {
                        recordBtn.reset();
                        TipsUtils.show(getContext(), "时间操作60秒,录音停止");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VoiceRecorder.getInstance().stopRecord();
                            }
                        }, 500);
                    } else {
                        recordBtn.setText(recordSeconds + "\"");
                        recordBtn.setVolume(recordSeconds);
                    }
                }
            } else if (msg.what == 4) {
                recordBtn.reset();
                // States 8 (discarded) and 4 (already finished) skip the update, so a late or
                // repeated end event changes nothing. Otherwise the note becomes playable, and the
                // listener receives its duration and file.
                if (state != 8 && state != 4) {
                    state = 4;
                    deleteIcon.setVisibility(VISIBLE);
                    voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);
                    if (voiceChangeListener != null) {
                        voiceChangeListener.onVoiceRecorded(voiceDuration, voiceFile);
                    }
                    Logger.log("handler=========================" + state);
                    stopRecordingTimers();
                } else {
                    Logger.log("handler=========================" + state);
                }
            } else if (msg.what == 5) {
                // A recorder error leaves state 8, so the next press can start a new recording.
                TipsUtils.show(getContext(), "录音设备异常,请重试重启");
                state = 8;
                recordBtn.reset();
                stopRecordingTimers();
            } else if (msg.what == 6) {
                // Polled every 50 ms by the level timer while recording.
                int level = VoiceRecorder.getInstance().getRecordLevel();
                voiceBgView.animateToVolume(level);
            } else if (msg.what == 7) {
                // Counts the label down once per playback process event and never below 1.
                recordSeconds--;
                if (recordSeconds < 1) {
                    recordSeconds = 1;
                }
                recordBtn.setText(recordSeconds + "\"");
            }
            return true;
        }
    };

    Handler handler = new Handler(handlerCallback);
    private TimerTask levelTimerTask;
    private Timer levelTimer;

    /**
     * A null or missing file is ignored; otherwise state 16 makes the next press stop playback.
     */
    private void startPlayback(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        state = 16;
        voiceIcon.setImageResource(R.drawable.cs_record_voice_stop_icon);
        VoiceRecorder.getInstance().startPlay(0, file.getAbsolutePath(), new VoicePlayListener() {
            @Override
            public void OnPlayErrEvent(int type, int errorCode) {
                // Playback errors and playback end both return to state 4 through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetPlayback();
                    }
                });
            }

            @Override
            public void OnPlayEndEvent(int type, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetPlayback();
                    }
                });

            }

            @Override
            public void OnPlayBeginEvent(int type) {
                // The countdown starts from the note's length in seconds.
                recordSeconds = NumberParser.millisToSeconds("" + voiceDuration);

            }

            @Override
            public void OnPlayProcessEvent(int type) {
                handler.sendEmptyMessage(7);
            }
        });
    }

    /**
     * resetView runs after resetPlayback so the final state is idle 1 rather than 4. A local file
     * is deleted, while a remote note only has its URL cleared.
     */
    private void discardVoice() {
        resetPlayback();
        resetView();
        if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) {
            voiceFile.delete();
        } else if (voiceUrl != null) {
            voiceUrl = null;
        }
        voiceFile = null;
        voiceDuration = 0;
        if (voiceChangeListener != null) {
            voiceChangeListener.onVoiceDiscard();
        }
    }

    /**
     * Ignores a null URL or a zero duration. An http URL is kept for download at play time; a
     * local path is used only if the file exists, and otherwise nothing changes.
     */
    public void setVoice(int duration, String url) {
        if (url == null || duration == 0) {
            return;
        }
        if (UrlUtils.isHttpUrl(url)) {
            voiceUrl = url;
            voiceDuration = duration;
        } else {
            File file = new File(url);
            if (file.exists()) {
                voiceFile = file;
            } else {
                return;
            }
        }
        voiceDuration = duration;
        state = 4;
        recordBtn.setText(NumberParser.millisToSeconds("" + voiceDuration) + "\"");
        deleteIcon.setVisibility(VISIBLE);
        voiceIcon.setImageResource(R.drawable.cs_record_voice_player_icon);
        if (voiceChangeListener != null) {
            voiceChangeListener.onVoiceRecorded(voiceDuration, voiceFile);
        }
    }

    /**
     * onVoiceRecorded fires when a recording completes or setVoice loads a note; onVoiceDiscard
     * fires when a note is deleted or a too-short recording is dropped.
     */
    public interface VoiceChangeListener {
        void onVoiceRecorded(int duration, File file);

        void onVoiceDiscard();
    }

}
