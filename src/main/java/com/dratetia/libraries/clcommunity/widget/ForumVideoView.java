/*
 * Plays a single video inline inside a box kept at a 4:3 width-to-height ratio, with a cover image
 * and start button over the player. setData or setDataWithCover store the URLs, and loadCover
 * loads the cover and then starts playback at once. Player callbacks switch the cover, start
 * button and loading spinner. A scroll listener added on attach stops playback once the view
 * leaves the screen. Detaching or hiding the view stops or pauses the player.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.support.clmedia.video.ClVideoView;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder;

import java.io.File;

public class ForumVideoView extends RelativeLayout implements View.OnClickListener {

    private ImageView coverImage;
    private View startButton;
    private View loadingView;
    private ClVideoView videoView;
    private String videoUrl;
    private String coverUrl;
    private String thumbnailUrl;
    private VideoListener videoListener;

    public ForumVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.clcom_forum_video_view_layout, this);

        coverImage = findViewById(R.id.short_video_control_img);
        startButton = findViewById(R.id.short_video_control_start);
        loadingView = findViewById(R.id.short_video_control_loading);
        videoView = (ClVideoView) findViewById(R.id.video_control_video_view);
        // Start hides every overlay, buffering shows only the spinner, and stop or end brings the
        // cover and start button back.
        videoView.setListener(new ClVideoView.Listener() {
            @Override
            public void onVideoStart() {
                loadingView.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                startButton.setVisibility(GONE);
            }

            @Override
            public void onVideoStop() {
                loadingView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
            }

            @Override
            public void onProgress(long endTime, long current, long bufferPercentage) {

            }

            @Override
            public void onVideoBuffering() {
                loadingView.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
            }

            @Override
            public void onVideoEnd() {
                loadingView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
            }
        });

        bindClickListeners();
    }

    private void bindClickListeners() {
        coverImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * Registered on the view tree while attached. Every scroll re-checks the position and stops
     * playback as soon as the view counts as off-screen.
     */
    class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            // 滑出屏幕时停止播放
            if (!isOnScreen() && videoUrl != null) {
                stopVideo();
            }
        }
    }

    ScrollListener scrollListener = new ScrollListener();

    /**
     * Checks only the top-left corner in window coordinates against the screen size, and also
     * needs a non-empty URL. A corner at (0, 2000) on a 1920 px tall screen counts as off-screen,
     * even if part of the view is still showing.
     */
    private boolean isOnScreen() {
        int[] locations = new int[2];
        getLocationInWindow(locations);
        if (locations[0] >= 0 && locations[1] >= 0 && locations[0] <= ScreenUtils.getScreenWidth(getContext())
                && locations[1] <= ScreenUtils.getScreenHeight(getContext())) {
            return !TextUtils.isEmpty(videoUrl);
        }
        return false;
    }

    /**
     * The cover and start button start or restart inline playback. Tapping the player itself opens
     * full-screen playback of the same URL, but only after playVideo has attached that click.
     */
    @Override
    public void onClick(View view) {
        if (view == startButton || view == coverImage) {
            EventTracker.Companion.logEvent(getContext(),
                    getContext().getResources().getString(R.string.clcom_stat_video), "3G/4G下手动播放");
            playVideo();
        } else if (view == videoView) {
            FullScreenVideoPlayerActivity.start(getContext(), videoUrl);
        }
    }

    public void setData(String url, String cover, int playTimeLength) {
        videoUrl = url;
        coverUrl = cover;
        thumbnailUrl = null;
        loadCover();
    }

    /**
     * Remote URLs use the thumbnail if one was given, and otherwise swap every ".mp4" for ".jpg",
     * so "a/b.mp4" loads "a/b.jpg". Any other value is read as a local file path. Playback starts
     * right after the cover request, and an empty URL skips both.
     */
    public void loadCover() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
            String thumnail = TextUtils.isEmpty(thumbnailUrl) ? videoUrl.replace(".mp4", ".jpg") : thumbnailUrl;
            Context context = coverImage.getContext();
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(thumnail);
            builder.into(coverImage);
            builder.placeholder(new ColorDrawable(0xffe9e9e9));
            ImageLoader.load(context, builder.build());
        } else {
            Uri uri = Uri.fromFile(new File(videoUrl));
            ImageRequestBuilder request = new ImageRequestBuilder().url(uri.toString());
            request.useDefaults();
            request.into(coverImage);
            ImageLoader.load(getContext(), request.build());
        }
        playVideo();
    }

    /**
     * Unlike setData, this also shows the start button and cover before loading, so a reused view
     * shows its overlay again.
     */
    public void setDataWithCover(String videoUrl, String thumbnailUrl, String coverUrl, int playTimeLength) {
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.thumbnailUrl = thumbnailUrl;
        startButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        loadCover();
    }

    /**
     * A player that is already active restarts from 0 and resumes. Otherwise the URL is handed to
     * the player and its tap is routed to onClick for full screen. The play listener is notified
     * in both cases.
     */
    private void playVideo() {
        if (videoView.isActive()) {
            videoView.seekTo(0L);
            resumeVideo();
        } else {
            videoView.setDataSource(videoUrl);
            videoView.setOnClickListener(this);
        }
        if (videoListener != null) {
            videoListener.onPlay();
        }
    }

    private void resumeVideo() {
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
    }

    public void stopVideo() {
        videoView.stop();
    }

    public void pauseVideo() {
        if (videoView.isActive() && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollListener != null) {
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Stopping and restoring the cover and start button means a view attached again starts from
     * the cover state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        stopVideo();
        startButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
    }

    /**
     * The height is always three quarters of the offered width, with the width as an upper bound.
     * A 1080 px width gives an exact height of 810 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((int) (measureWidth / 4f * 3f), MeasureSpec.EXACTLY));
    }

    /**
     * Hiding the view with either INVISIBLE or GONE pauses the player; showing it again does not
     * resume.
     */
    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (v == INVISIBLE || v == GONE) {
            videoView.pause();
        }
    }

    interface VideoListener {
        void onPlay();
    }

    public void setVideoLinstener(VideoListener videoLinstener) {
        this.videoListener = videoLinstener;
    }
}
