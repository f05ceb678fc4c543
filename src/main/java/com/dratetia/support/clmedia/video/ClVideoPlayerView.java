/*
 * A RelativeLayout that wraps a ClVideoView in a thumbnail, a loading spinner, a play/pause
 * button, a seek bar, time labels and a title bar, and keeps them in step with the callbacks the
 * video view reports. Playback starts through playWithStart, playWithDuration or
 * playFromView/playFromViewLayout. These refuse the URL already loaded and refuse to run without a
 * network, then fill the UI through loadVideo and go through checkNetworkAndPlay, which may first
 * ask for consent to use mobile data. Touches toggle the control overlay, and PlayerHandler hides
 * it again 3000 ms after it is shown. ScrollSyncListener moves the view with a list and stops it
 * once its item scrolls out, and the static mobileNetworkAllowed flag is shared by every instance.
 */
package com.dratetia.support.clmedia.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clmedia.R;
import com.dratetia.support.clmedia.video.controller.DurationParser;
import com.dratetia.support.clmedia.video.controller.PlaybackListener;
import com.dratetia.support.clmedia.video.controller.PlayerLifecycle;
import com.dratetia.support.clmedia.video.controller.TimeFormatter;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;

/**
 * Acts as the click and seek-bar listener for its own child views. The fields below are the state
 * shared by the public play methods, the video-view callbacks and the handler.
 */
public class ClVideoPlayerView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // 当前位置，-1表示没有被使用
    private int listPosition = -1;
    /**
     * The player surface. startPlayback replaces its listener on each call, so only the newest set
     * of callbacks reaches this view.
     */
    private ClVideoView videoView;
    private ImageView startButton;
    private ProgressBar loadingBar;
    private LinearLayout bottomControl;
    private ProgressBar bottomProgressBar;
    private TextView currentTimeView;
    private ImageView fullscreenButton;
    private TextView totalTimeView;
    private SeekBar progressSeekBar;
    /**
     * Total length in milliseconds, used for the time labels and the seek math. loadVideo parses
     * it from the URL, playWithDuration overrides it, and onPlaybackProgress takes the player's
     * value only while this is still zero or negative.
     */
    private int duration;
    /**
     * Address last given to loadVideo. checkUrlAndNetwork refuses a request for the same value, so
     * clearUrl has to run before the same video can be started again.
     */
    private String url;
    private Context context;
    /**
     * Message 0 on this handler means "hide the controls". It is posted with a 3000 ms delay and
     * removed whenever the controls are shown again, hidden, or playback stops.
     */
    private PlayerHandler handler;
    private PlayerLifecycle agentListener;
    private PlaybackListener wifiCheckListener;
    private RelativeLayout parentView;
    /**
     * Built lazily on the first mobile-data prompt and reused afterwards, so its button actions
     * always act on this instance.
     */
    private AlertDialog mobileDialog;
    /**
     * Chooses between a full stopPlayback and a lighter reset when the video ends.
     */
    private boolean resetOnComplete = true;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Set only by showTitleBar. In portrait it decides whether a hidden title container keeps its
     * space (INVISIBLE) or collapses (GONE).
     */
    private boolean titleEnabled = false;
    private LinearLayout titleContainer;
    private ImageView thumbView;
    // 设置的跳转位置
    private int pendingSeekPosition;
    // 记录用户手动点击播放时间
    private long startTime = 0;
    /**
     * Static, so one "continue" press in the dialog lets every player in the process start on
     * mobile data without asking again.
     */
    public static Boolean mobileNetworkAllowed = false;

    public ClVideoPlayerView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so the three-argument constructor does the whole
        // setup.
        this(context, attrs, -1);
    }

    public ClVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before any findViewById. Most later methods use
     * the looked-up views without null checks.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.clmedia_video_control_view2, this);
        startButton = findViewById(R.id.video_control_start);
        loadingBar = findViewById(R.id.video_control_loading);
        bottomProgressBar = findViewById(R.id.video_control_bottom_progressbar);
        fullscreenButton = findViewById(R.id.video_control_fullscreen);
        progressSeekBar = findViewById(R.id.video_control_progress);
        currentTimeView = findViewById(R.id.video_control_current);
        totalTimeView = findViewById(R.id.video_control_total);
        bottomControl = findViewById(R.id.video_control_bottom_control);
        titleView = findViewById(R.id.video_control_title);
        backButton = findViewById(R.id.video_control_back);
        titleContainer = findViewById(R.id.video_control_title_container);
        thumbView = findViewById(R.id.video_control_thumb);
        parentView = findViewById(R.id.video_control_parentview);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        bottomControl.setOnClickListener(this);
        backButton.setOnClickListener(this);
        videoView = findViewById(R.id.video_control_video_view);

        // Created on the constructing thread, so the handler is bound to that thread's looper and
        // hides the controls there.
        handler = new PlayerHandler(this);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Turns the player's positions into 0..100 percentages for both bars. It computes in long
     * arithmetic so that 100 * position cannot overflow an int.
     */
    protected void onPlaybackProgress(long currentPosition, long bufferedPosition, long totalDuration) {
        if (duration <= 0 && totalDuration > 0) {
            duration = (int) totalDuration;
        }
        int progress;
        // An unknown position or length shows an empty bar, and a zero length shows a full one,
        // which also avoids dividing by zero.
        if (currentPosition == C.TIME_UNSET || totalDuration == C.TIME_UNSET) {
            progress = 0;
        } else if (totalDuration == 0) {
            progress = 100;
        } else {
            // For example, position 30000 and length 120000 give 100 * 30000 / 120000 = 25. Any
            // result outside 0..100 is clamped into that range.
            progress = (int) Util.constrainValue(100 * currentPosition / totalDuration, 0, 100);
        }
        updateProgress(progress, (int) currentPosition, (int) totalDuration);
        int buffered = 0;
        if (currentPosition == C.TIME_UNSET || totalDuration == C.TIME_UNSET) {
            buffered = 0;
        } else if (totalDuration == 0) {
            buffered = 100;
        } else {
            buffered = (int) Util.constrainValue(100 * bufferedPosition / totalDuration, 0, 100);
        }
        setProgressBuffered(buffered);
    }

    /**
     * The start button follows the bottom bar, so it is visible only while the controls are shown.
     * The spinner is hidden at the same time.
     */
    protected void syncStartButtonVisibility() {
        startButton.setVisibility(bottomControl.getVisibility());
        loadingBar.setVisibility(View.INVISIBLE);
    }

    protected void showBufferingState() {
        startButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * startTime is recorded only while it is zero, and resetState sets it back to zero, so
     * getStartTime reports the first start since the last reset rather than the latest resume.
     */
    protected void hideLoadingAndThumb() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        loadingBar.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
        startButton.setVisibility(bottomControl.getVisibility());
    }

    /**
     * Stores the address and fills the title, thumbnail and total-time label, but does not start
     * playback. The caller still goes through checkNetworkAndPlay for that.
     */
    public void loadVideo(String videoUrl, String title, String thumbUrl, ImageView.ScaleType scaleType, boolean autoReset) {
        url = videoUrl;
        titleView.setText(title);
        resetOnComplete = autoReset;
        if (scaleType != null) {
            thumbView.setScaleType(scaleType);
        }

        ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
        requestBuilder.url(thumbUrl);
        requestBuilder.into(thumbView);
        requestBuilder.placeholder(new ColorDrawable(0xFFE9E9E9));
        ImageLoader.load(getContext(), requestBuilder.build());

        // 保存videoDuration，在播放结束后reset可以显示，播放过程中会更新
        duration = DurationParser.parseDurationMillis(videoUrl);
        // Shows the parsed length before any progress arrives, and again after a reset.
        totalTimeView.setText(TimeFormatter.format(duration));
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * 如果当前播放的是列表视频则返回其位置，否则返回-1
     */
    public int getPos() {
        return listPosition;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Called from the video view's start callback. The stored seek is applied once and then set to
     * -1, so later starts after a pause do not jump back; a value of 0 or less means no seek.
     */
    protected void onVideoStarted() {
        if (pendingSeekPosition > 0) {
            videoView.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
        updatePlayIcon();
        hideLoadingAndThumb();
        syncStartButtonVisibility();
        if (bottomControl.getVisibility() == View.VISIBLE) {
            // Starts the 3000 ms auto-hide only if the controls are already visible.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    protected void onVideoStopped() {
        updatePlayIcon();
        // Cancels any pending auto-hide so the controls stay up while playback is stopped.
        handler.removeMessages(0);
    }

    public String getUrl() {
        return url;
    }

    /**
     * 暂定播放需要在播放中用
     */
    public void pausePlayback() {
        // Does nothing unless the video is playing, and lets the screen turn off again.
        if (videoView.isPlaying()) {
            videoView.pause();
            setKeepScreenOn(false);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Notifies the lifecycle listener first, then resets the UI and stops the player. url is
        // left as it is, so the same address stays refused until clearUrl.
        if (agentListener != null) {
            agentListener.release();
        }
        // Among other things, this sets listPosition back to -1, which makes ScrollSyncListener
        // stop tracking this view.
        resetState();
        if (videoView != null) {
            videoView.stop();
        }
        setKeepScreenOn(false);
    }

    /**
     * Acts only when the requested orientation is landscape; any other requested value is left
     * unchanged.
     */
    public void ensurePortrait() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void clearUrl() {
        url = null;
    }

    public void resumePlayback() {
        // Does nothing if the video is already playing, and keeps the screen on while it plays.
        if (!videoView.isPlaying()) {
            videoView.resume();
            setKeepScreenOn(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // With no address, a toast is shown and nothing else happens.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (videoView == null) {
                return;
            }
            // If the player is already active, the button toggles between pause and resume;
            // otherwise it starts a fresh playback behind the network check.
            if (videoView.isActive()) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            } else {
                checkNetworkAndPlay();
            }
        } else if (v == fullscreenButton) {
            if (getContext() instanceof Activity) {
                switch (((Activity) getContext()).getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        // The local broadcast goes out only when entering landscape, just before
                        // the orientation request.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_video_full_screen"));
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
        } else if (v == backButton) {
            if (getContext() instanceof Activity) {
                switch (((Activity) getContext()).getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        ((Activity) getContext()).finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user update the label, and the seek happens when the drag ends.
            // For example, with max 100, progress 50 and duration 120000, the label shows the
            // formatted value of 60000.
            float percentage = progress * 1.0f / seekBar.getMax();
            currentTimeView.setText(TimeFormatter.format((int) (duration * percentage)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses while the thumb is dragged so playback does not fight the user.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        float percentage = seekBar.getProgress() * 1.0f / seekBar.getMax();
        // Seeks using the same percentage as the label, then always resumes, even if the video was
        // paused before the drag.
        videoView.seekTo((long) (duration * percentage));
        videoView.resume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed only in landscape. In portrait the rest of the gesture is not
        // delivered here and can reach the views behind.
        boolean isIntercepted = getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomControl.getVisibility() == VISIBLE) {
                hideControls();
            } else {
                showControlsTemporarily();
            }
        }
        // Any ACTION_DOWN toggles the overlay, whatever the orientation.
        return isIntercepted;
    }

    private void hideControls() {
        handler.removeMessages(0);
        // The cast assumes an Activity context. Requested orientations other than portrait or
        // landscape leave the title container as it is.
        switch (((Activity) getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (titleEnabled) {
                    titleContainer.setVisibility(INVISIBLE);
                } else {
                    titleContainer.setVisibility(GONE);
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                titleContainer.setVisibility(INVISIBLE);
                break;
        }
        // Swaps the full control bar for the thin bottom progress bar and hides the start button.
        bottomControl.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    private void showControls() {
        // Only touches the title container. In portrait with the title enabled, the container is
        // shown but the title text stays invisible.
        switch (((Activity) getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (titleEnabled) {
                    titleContainer.setVisibility(VISIBLE);
                    titleView.setVisibility(INVISIBLE);
                } else {
                    titleContainer.setVisibility(GONE);
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                titleContainer.setVisibility(VISIBLE);
                break;
        }
    }

    private void showControlsTemporarily() {
        handler.removeMessages(0);
        showControls();
        bottomControl.setVisibility(VISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        // The start button stays hidden while the spinner is showing, so the two never appear
        // together.
        startButton.setVisibility(loadingBar.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        // Each call removes the old message and re-arms the timer, so the controls hide 3000 ms
        // after the last touch.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void updatePlayIcon() {
        if (videoView.isPlaying()) {
            startButton.setImageResource(R.drawable.clmedia_generic_video_pause_icon);
        } else {
            startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
        }
    }

    protected void showLoading() {
        startButton.setVisibility(View.GONE);
        loadingBar.setVisibility(VISIBLE);
        // The thin bar is shown only while the full control bar is not visible.
        bottomProgressBar.setVisibility(bottomControl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // Puts the thumbnail back until hideLoadingAndThumb removes it on the first start.
        thumbView.setVisibility(View.VISIBLE);
    }

    /**
     * Any message it receives hides the controls. It holds the view weakly, so a pending delayed
     * message does not keep the view alive.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<ClVideoPlayerView> viewRef;

        public PlayerHandler(ClVideoPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns quietly if the view has already been collected.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().hideControls();
        }
    }

    private void resetState() {
        // A dialog left open would still be able to start playback, so it is dismissed first.
        if (mobileDialog != null && mobileDialog.isShowing()) {
            try {
                mobileDialog.dismiss();
            } catch (Throwable throwable) {
                // 窗口可能已销毁，忽略
            }
        }
        startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
        startButton.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        bottomControl.setVisibility(VISIBLE);
        // Clearing the list position and the start time marks the view as not bound to any list
        // item and not yet started.
        listPosition = -1;
        startTime = 0;
    }

    private void setProgressBuffered(int buffered) {
        // Negative values are ignored. Both the seek bar and the thin bar get the same secondary
        // progress.
        if (buffered >= 0) {
            progressSeekBar.setSecondaryProgress(buffered);
            bottomProgressBar.setSecondaryProgress(buffered);
        }
    }

    public void setAgentListener(PlayerLifecycle agentListener) {
        this.agentListener = agentListener;
    }

    public void setCheckWifiListener(PlaybackListener listener) {
        this.wifiCheckListener = listener;
    }

    /**
     * Forwards scroll events to a wrapped listener and moves the player with the list. It stops
     * the player once its item leaves the visible range.
     */
    public static class ScrollSyncListener extends RecyclerView.OnScrollListener {

        /**
         * Both references are weak, so neither the view nor the wrapped listener is kept alive by
         * the RecyclerView.
         */
        WeakReference<ClVideoPlayerView> viewRef;
        WeakReference<RecyclerView.OnScrollListener> listenerRef;

        public ScrollSyncListener(ClVideoPlayerView view, RecyclerView.OnScrollListener listener) {
            viewRef = new WeakReference<>(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The wrapped listener gets state changes only while it is still reachable.
            if (listenerRef == null || listenerRef.get() == null) {
                return;
            }
            listenerRef.get().onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // listener onScrolled
            if (listenerRef != null && listenerRef.get() != null) {
                // The wrapped listener is called before the player is moved, and it is still
                // called when the player itself has been collected.
                listenerRef.get().onScrolled(recyclerView, dx, dy);
            }
            // 滚动播放器
            if (viewRef == null) {
                return;
            }
            ClVideoPlayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            // The cast requires the player's parent to use FrameLayout params. Subtracting dy
            // moves the player with the content; for example, dy 40 lifts it by 40 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - dy, layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);

            // 关闭播放
            int pos = view.getPos();
            // A position of -1 means no list item is bound, so the player is only moved, never
            // stopped.
            if (pos == -1) {
                return;
            }
            // The layout manager must be a LinearLayoutManager. When scrolling down (dy > 0) the
            // item is gone once it lies above the first visible row; otherwise it is gone once it
            // lies below the last visible row.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (dy > 0) {
                if (layoutManager.findFirstVisibleItemPosition() > pos) {
                    view.stopPlayback();
                    view.setVisibility(GONE);
                }
            } else {
                if (layoutManager.findLastVisibleItemPosition() < pos) {
                    view.stopPlayback();
                    view.setVisibility(GONE);
                }
            }
        }
    }

    private void checkNetworkAndPlay() {
        // Asks for consent only when mobile data has not been allowed yet and the network is not
        // Wi-Fi.
        if (mobileNetworkAllowed) {
            startPlayback();
        } else {
            if (!NetworkUtils.isWifi(getContext())) {
                showMobileDataDialog();
            } else {
                startPlayback();
            }
        }
    }

    private void startPlayback() {
        // Makes the player visible, which matters for playFromViewLayout, since that method hides
        // it until this point.
        setVisibility(VISIBLE);
        // Re-adding parentView at index 0 makes it the first child, so it is drawn beneath the
        // other children.
        removeView(parentView);
        this.addView(parentView, 0);
        // Clears the old progress and shows the current duration, which for playWithDuration is
        // the value given by the caller.
        updateProgress(0, 0, duration);
        setProgressBuffered(0);
        if (videoView != null) {
            loadingBar.setVisibility(VISIBLE);
            showControlsTemporarily();
            videoView.setDataSource(url);
            showLoading();
            // Each callback from the video view is routed to one handler here. End, buffering,
            // start, stop and progress map to the matching UI updates above.
            videoView.setListener(new ClVideoView.Listener() {
                @Override
                public void onVideoEnd() {
                    onPlaybackComplete();
                }

                @Override
                public void onVideoBuffering() {
                    showBufferingState();
                }

                @Override
                public void onVideoStart() {
                    onVideoStarted();
                }

                @Override
                public void onVideoStop() {
                    onVideoStopped();
                }

                @Override
                public void onProgress(long currentPosition, long bufferPosition, long duration) {
                    onPlaybackProgress(currentPosition, bufferPosition, duration);
                }
            });
            // Keeps the screen on only when a video view exists to play.
            setKeepScreenOn(true);
        }
    }

    /**
     * Notifies the lifecycle listener and returns to portrait before any reset.
     */
    protected void onPlaybackComplete() {
        if (agentListener != null) {
            agentListener.onComplete();
        }
        ensurePortrait();
        // Without auto-reset, the UI and player are stopped but listPosition, startTime and the
        // listener are left alone.
        if (resetOnComplete) {
            stopPlayback();
        } else {
            startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
            startButton.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            bottomControl.setVisibility(VISIBLE);
            if (videoView != null) {
                videoView.stop();
            }
            setKeepScreenOn(false);
        }
    }

    /**
     * Refuses the same URL or an offline device. pos is stored as the pending seek and applied in
     * onVideoStarted.
     */
    public void playWithStart(String url, String title, String thumbUrl, int pos, boolean resetOnComplete) {
        if (!checkUrlAndNetwork(url)) {
            return;
        }
        loadVideo(url, title, thumbUrl, ImageView.ScaleType.CENTER_CROP, resetOnComplete);
        pendingSeekPosition = pos;
        checkNetworkAndPlay();
    }


    public void playWithDuration(String url, String thumbUrl, int duration, boolean resetOnComplete) {
        if (!checkUrlAndNetwork(url)) {
            return;
        }
        loadVideo(url, "", thumbUrl, ImageView.ScaleType.CENTER_CROP, resetOnComplete);
        // Set after loadVideo, so this value overrides the parsed duration. The label shows it
        // once startPlayback calls updateProgress.
        this.duration = duration;
        checkNetworkAndPlay();
    }

    /**
     * 根据view大小设置这只视频的大小
     * 并且加载视频播放
     *
     * @param videoContainer 用来加载视频的viewContainer
     * @param videoUrl       视频地址
     * @param resetOnEnd     播放完成是否重置
     */
    public void playFromView(ImageView videoContainer, int[] location, String videoUrl, String thumbUrl, String title, int position, boolean resetOnEnd) {
        int width = videoContainer.getWidth();
        int height = videoContainer.getHeight();
        ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        playFromViewLayout(videoContainer, location, videoUrl, thumbUrl, title, position, resetOnEnd, layoutParams);
    }

    public void playFromViewLayout(ImageView videoContainer,
                                   int[] location,
                                   String videoUrl,
                                   String thumbUrl,
                                   String title,
                                   int position,
                                   boolean resetOnEnd,
                                   ViewGroup.MarginLayoutParams layoutParams) {
        // Stops here for the same URL or with no network, leaving the current playback as it is.
        if (!checkUrlAndNetwork(videoUrl)) {
            return;
        }
        // Binds the list position that ScrollSyncListener compares against visible rows.
        listPosition = position;
        loadVideo(videoUrl, title, thumbUrl, videoContainer.getScaleType(), resetOnEnd);
        // Stays hidden until startPlayback. If the user stops in the mobile-data dialog, the
        // player remains invisible.
        setVisibility(INVISIBLE);
        ViewGroup.MarginLayoutParams containerLayoutParams;
        layoutParams.width = videoContainer.getWidth();
        layoutParams.height = videoContainer.getHeight();
        // location[0] and location[1] become the left and top margins. The right and bottom
        // margins come from the container's params, wrapped when they are not margin params.
        if (videoContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            containerLayoutParams = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
        } else {
            containerLayoutParams = new ViewGroup.MarginLayoutParams(videoContainer.getLayoutParams());
        }
        layoutParams.setMargins(location[0], location[1], containerLayoutParams.rightMargin, containerLayoutParams.bottomMargin);
        setLayoutParams(layoutParams);
        setPadding(videoContainer.getPaddingLeft(), videoContainer.getPaddingTop(), videoContainer.getPaddingRight(), videoContainer.getPaddingBottom());
        checkNetworkAndPlay();
    }

    /**
     * Takes effect the next time the controls are shown or hidden, or the orientation is applied.
     */
    public void showTitleBar() {
        titleEnabled = true;
    }

    private boolean checkUrlAndNetwork(String url) {
        // Same address, including both being null, counts as already playing and is refused
        // without any message.
        if (TextUtils.equals(this.url, url)) {
            return false;
        }
        // Refuses with a tip when no network is available.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            TipsUtils.show(getContext(), "网络连接失败，请检查您的网络设置");
            return false;
        }
        return true;
    }

    // 全屏前的布局参数
    private ViewGroup.LayoutParams originalLayoutParams;

    public void applyOrientation(Configuration newConfig) {
        // Only landscape and portrait are handled. Both branches cast the context to Activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏操作
            originalLayoutParams = getLayoutParams();// 先保存
            // The params are saved before replacing them, and portrait restores them. Fullscreen
            // fills a FrameLayout parent with no margins or padding.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            setLayoutParams(lp);
            setPadding(0, 0, 0, 0);
            backButton.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            titleContainer.setVisibility(VISIBLE);
            fullscreenButton.setImageResource(R.drawable.clmedia_video_shrink_video);
            ((Activity) getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //取消全屏操作
            if (originalLayoutParams != null) {
                // Restores the saved params when there are any. Padding cleared in landscape is
                // not restored here.
                setLayoutParams(originalLayoutParams);
            }
            // In portrait, the title container is kept for the title bar only when it is enabled;
            // the text stays hidden.
            if (titleEnabled) {
                // 标题栏固定展示
                titleContainer.setVisibility(VISIBLE);
                titleView.setVisibility(INVISIBLE);
            } else {
                // 默认不展示
                titleContainer.setVisibility(GONE);
            }
            fullscreenButton.setImageResource(R.drawable.clmedia_video_enlarge_video);
            ((Activity) getContext()).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sets the same percentage on both bars and formats both time labels, in the units given.
     */
    private void updateProgress(int progress, int currentTime, int totalTime) {
        progressSeekBar.setProgress(progress);
        bottomProgressBar.setProgress(progress);
        currentTimeView.setText(TimeFormatter.format(currentTime));
        totalTimeView.setText(TimeFormatter.format(totalTime));
    }

    private void showMobileDataDialog() {
        if (agentListener != null) {
            agentListener.onMobileNetworkPrompt();
        }
        // The agent is notified on every prompt, even when the dialog is not shown. The dialog is
        // built only once, with the context saved at setup.
        if (mobileDialog == null) {
            mobileDialog = DialogFactory.createBuilder(context)
                    .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                    .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetState();
                            if (wifiCheckListener != null) {
                                wifiCheckListener.onStopPlay();
                            }
                        }
                    })
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets the shared static flag before starting, so later plays in any
                            // instance skip the prompt.
                            mobileNetworkAllowed = true;
                            startPlayback();
                            if (wifiCheckListener != null) {
                                wifiCheckListener.onContinuePlay();
                            }
                        }
                    })
                    .setCancelable(true)
                    .create();
        }
        // Shown only for an Activity context that is neither finishing nor, on API 17 and above,
        // destroyed. Otherwise playback simply does not start.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            mobileDialog.show();
        }
    }
}
