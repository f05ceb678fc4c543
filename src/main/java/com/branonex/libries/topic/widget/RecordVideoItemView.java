/*
 * Shows one chosen video and transcodes it into a cache file before it can be sent. setVideoData
 * loads the cover and rejects a missing or oversize source; otherwise it starts transcodeVideo,
 * whose listener moves transState and posts ParamBuilder events on the default EventBus. onEvent
 * is registered while the view is attached, and it turns those events into progress, thumbnail and
 * error display. Callers read isTranscoding, isTranscodeReady, getErrorInfo and getTransPath.
 * setTransPath and setFile show an already finished video without transcoding, and reset clears
 * the state so the view can be reused.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.branonex.libries.send.R;
import com.branonex.libries.send.support.CacheDirs;
import com.branonex.libries.topic.compose.VideoGenerator;
import com.branonex.libries.topic.widget.model.CarInfo;
import com.branonex.libries.topic.widget.model.ContentItem;
import com.branonex.libries.topic.widget.model.ParamBuilder;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordVideoItemView extends RelativeLayout {
    public ImageView deleteView;
    public ImageView coverView;
    public ImageView logoView;
    public TextView tipsView;
    public TransVideoProgress progressView;
    private VideoGenerator transcoder;
    private String transPath = null;
    private CarInfo videoData = null;
    // 是否转码完成
    private AtomicInteger transState = new AtomicInteger(0); // 0: init, 1: transcode 2.transcode error 3.transcode file is OK
    /**
     * Set only when the video cannot be sent: this class uses errorLevel 1 for a missing or
     * oversize source and 3 for a failed transcode.
     */
    private ErrorInfo errorInfo = null;

    public RecordVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Loads the transcoded output at transPath as the cover once transcoding is ready; unlike
     * setFile, it leaves the loader's cache mode at its default.
     */
    private void showThumbnail() {
        progressView.setVisibility(GONE);
        Context context = getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(Uri.fromFile(new File(transPath)).toString());
        builder.into(coverView);
        builder.placeholder(R.drawable.cs_video_history_item_default_pic);
        builder.dontAnimate();
        ImageLoader.load(context, builder.build());
        logoView.setVisibility(View.VISIBLE);
    }

    public RecordVideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();

    }

    private void initViews() {
        final View view = inflate(getContext(), R.layout.cs_layout_video_choose_layout, this);
        deleteView = view.findViewById(R.id.cs_item_del);
        coverView = view.findViewById(R.id.cs_item_img);
        logoView = view.findViewById(R.id.cs_video_logo);
        tipsView = view.findViewById(R.id.cs_item_tips);
        progressView = view.findViewById(R.id.cs_send_video_trans_progress);
    }

    public boolean isTranscoding() {
        return transState.get() == 1;
    }

    public boolean isTranscodeReady() {
        return transState.get() == 3;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getTransPath() {
        return transPath;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means onEvent receives events only while
        // the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the transcoder that transcodeVideo created, if one was ever needed.
        if (this.transcoder != null) {
            this.transcoder.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events come from the default bus on the main thread, so every attached instance also sees
     * the events of other instances. The transState checks on 13005 and 13004 limit thumbnail and
     * error display to a view whose own state matches, while 13002 and 13003 are applied to every
     * attached view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParamBuilder builder) {
        if (builder.type == 13002) {
            progressView.setVisibility(VISIBLE);
            logoView.setVisibility(GONE);
        }
        if (builder.type == 13003) {
            progressView.setProgress((Integer) builder.data);
        }
        if (builder.type == 13005 && transState.get() == 3) {
            showThumbnail();
        }
        // Only the first failure sets errorInfo; a view that already holds one keeps it.
        if (builder.type == 13004 && transState.get() == 2 && errorInfo == null) {
            progressView.setVisibility(GONE);
            logoView.setVisibility(VISIBLE);
            errorInfo = new ErrorInfo("暂不支持发表此格式的视频");
            errorInfo.errorLevel = 3;
        }
    }

    public void setFile(ContentItem item) {
        // An empty path leaves the view untouched.
        if (TextUtils.isEmpty(item.getText())) {
            return;
        }
        Context context = getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(Uri.fromFile(new File(item.getText())).toString());
        // Caching is turned off for this local file's image.
        builder.cacheMode(CacheMode.NONE);
        builder.into(coverView);
        builder.placeholder(R.drawable.cs_video_history_item_default_pic);
        builder.dontAnimate();
        ImageLoader.load(context, builder.build());
        progressView.setVisibility(GONE);
        logoView.setVisibility(VISIBLE);
    }

    /**
     * Marks the given file as already transcoded, so isTranscodeReady turns true without running
     * the transcoder.
     */
    public void setTransPath(String transPath) {
        this.transPath = transPath;
        transState.set(3);
    }

    public void setVideoData(CarInfo carInfo) {
        videoData = carInfo;
        // The output path is created before the size check because transcodeVideo returns early
        // when transPath is empty.
        transPath = CacheDirs.newVideoPath(getContext());
        // 显示预览图
        Context context = this.coverView.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(carInfo.getLogoUrl());
        builder.into(this.coverView);
        builder.placeholder(new ColorDrawable(0XFFE9E9E9));
        builder.dontAnimate();
        ImageLoader.load(context, builder.build());
        // getName holds the source file's path here.
        File videoFile = new File(carInfo.getName());
        // 209715200 bytes is 200 * 1024 * 1024. A source of that size or larger, or one that does
        // not exist, is marked failed (state 2) and never transcoded.
        if (!videoFile.exists() || videoFile.length() >= 209715200L) {
            transState.set(2);
            progressView.setVisibility(GONE);
            logoView.setVisibility(VISIBLE);
            this.errorInfo = new ErrorInfo("暂不支持发表大于200M的视频");
            this.errorInfo.errorLevel = 1;
        } else {
            transcodeVideo(carInfo.getName());
        }
    }

    private void transcodeVideo(String filePath) {
        // Both the source data and the output path must already have been set by setVideoData.
        if (videoData == null || TextUtils.isEmpty(transPath)) {
            return;
        }
        transState.set(1);
        progressView.setVisibility(VISIBLE);
        logoView.setVisibility(GONE);
        if (transcoder == null) {
            transcoder = new VideoGenerator();
        }
        EventBus eventBus = EventBus.getDefault();
        ParamBuilder builder = new ParamBuilder();
        builder.setType(13002);
        // Type 13002 tells onEvent to show the progress bar and hide the logo.
        eventBus.post(builder);
        transcoder.generateVideo(getContext(), transPath, filePath, new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float v) {
                EventBus eventBus = EventBus.getDefault();
                ParamBuilder builder = new ParamBuilder();
                builder.setType(13003);
                // v is scaled to a whole percent for onEvent's progress bar; e.g. 0.456 * 100 =
                // 45.6 rounds to 46.
                builder.setData(Math.round(v * 100));
                eventBus.post(builder);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
                // A retCode of 0 counts as success: state 3 and event 13005 make onEvent show the
                // thumbnail. Any other code sets state 2, posts 13004 and records a level 3 error.
                if (txGenerateResult.retCode == 0) {
                    // 转码成功
                    RecordVideoItemView.this.transState.set(3);
                    EventBus eventBus = EventBus.getDefault();
                    ParamBuilder builder = new ParamBuilder();
                    builder.setType(13005);
                    eventBus.post(builder);
                } else {
                    RecordVideoItemView.this.transState.set(2);
                    EventBus eventBus = EventBus.getDefault();
                    ParamBuilder builder = new ParamBuilder();
                    builder.setType(13004);
                    eventBus.post(builder);
                    progressView.setVisibility(GONE);
                    logoView.setVisibility(VISIBLE);
                    RecordVideoItemView.this.errorInfo = new ErrorInfo("暂不支持发表此格式的视频");
                    RecordVideoItemView.this.errorInfo.errorLevel = 3;
                }
            }
        });
    }

    public void reset() {
        // The player's transcode file is closed only when the play manager is initialised and this
        // view reports an active transcode. After that, all state goes back to 0, with no data,
        // output path or error.
        if (VideoPlayManager.getInstance().checkInit() && isTranscoding()) {
            VideoPlayManager.getInstance().closeTranscodeMP4File();
        }
        transState.set(0);
        videoData = null;
        transPath = null;
        errorInfo = null;
    }

    /**
     * Carries the user-facing message together with the errorLevel that this class sets.
     */
    public static class ErrorInfo {
        public String message;
        public int errorLevel;

        public ErrorInfo(String message) {
            this.message = message;
        }
    }
}
