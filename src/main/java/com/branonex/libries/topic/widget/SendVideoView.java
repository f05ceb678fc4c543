/*
 * Composite view that switches between an add-video panel and a video item view. It fills the item
 * from EventBus events or public setters. It posts a ParamBuilder of type 3007 with 1 when a video
 * is shown and 0 when one is deleted. It subscribes only while attached, so sticky local-video and
 * recording events posted earlier arrive on attach and are then removed. Tapping the add panel
 * requests audio and camera permissions, and tapping the item opens a preview.
 */
package com.branonex.libries.topic.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.module.base.ui.dialog.PermissionTipsDialog;
import com.dratetia.support.permission.PermissionHelper;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.PreviewActivity;
import com.branonex.libries.topic.compose.EventTracker;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.event.VideoInfo;
import com.branonex.libries.topic.exception.TopicException;
import com.branonex.libries.topic.widget.model.CarInfo;
import com.branonex.libries.topic.widget.model.ContentItem;
import com.branonex.libries.topic.widget.model.ParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendVideoView extends RelativeLayout {
    /**
     * Notified after a video arrives through a local-video or recording event; while null, nobody
     * is told.
     */
    public OnVideoSelectedListener listener;
    /**
     * True after a successful recording and cleared on delete; showAlbumVideo sets it from the
     * video's time value.
     */
    Boolean isShortVideo = false;
    /**
     * Set by showVideo from the item's text and cleared on delete. setTransVideo leaves it as it
     * was, so the preview click then falls back to getTransPath.
     */
    private String videoPath = null;
    private String pendingPath = null;
    private String extraInfo;
    private OnVideoRemovedListener removeListener;
    private RecordVideoItemView recordItemView;
    private ConstraintLayout videoAddLayout;

    public SendVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void showPendingVideo() {
        ContentItem item = new ContentItem();
        item.setText(pendingPath);
        showVideo(item);
    }

    public String getPath() {
        return videoPath;
    }

    /**
     * The record view's error info is checked first in both branches, so a failure always surfaces
     * as a TopicException. That exception carries the error message and uses errorLevel as its
     * code, even while transcoding is still flagged. Code 0 means the transcode is still running.
     */
    public String getTransPath() throws TopicException {
        if (recordItemView.isTranscoding()) {
            if (recordItemView.getErrorInfo() != null) {
                TopicException exception = new TopicException(recordItemView.getErrorInfo().message);
                exception.setCode(recordItemView.getErrorInfo().errorLevel);
                throw exception;
            }
            TopicException exception = new TopicException("正在转码中，请稍后");
            exception.setCode(0);
            throw exception;
        } else {
            if (recordItemView.getErrorInfo() != null) {
                TopicException exception = new TopicException(recordItemView.getErrorInfo().message);
                exception.setCode(recordItemView.getErrorInfo().errorLevel);
                throw exception;
            }
            if (recordItemView.isTranscodeReady()) {
                return recordItemView.getTransPath();
            }
            // Null when nothing is transcoding, no error is recorded and no transcode is ready,
            // for example before any video was set.
            return null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering also delivers any pending sticky LocalVideoEvent or VideoInfo at once, so a
        // video chosen before the view was attached still appears.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ParamBuilder builder) {
        // 3003: 显示视频
        if (builder.type == 3003) {
            // The cast assumes every type-3003 builder carries a ContentItem.
            showVideo((ContentItem) builder.data);
        }
    }

    @Subscribe(sticky = true)
    public void onLocalVideoEvent(LocalVideoEvent event) {
        // Only getName() of the event's path is passed on, and setTransVideo ignores an empty
        // result.
        setTransVideo(event.getLocalVideoPath().getName());
        if (null != listener) {
            listener.onVideoSelected();
        }
        // Removing the sticky event stops it from being delivered again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true)
    public void onRecordEvent(VideoInfo info) {
        // A duration of zero or less shows a failure tip and leaves the view as it was; the sticky
        // event is removed in both cases.
        if (info.getDuration() > 0) {
            ContentItem item = new ContentItem();
            item.setText(info.getVideoPath());
            item.setTimestamp(info.getDuration());
            showVideo(item);
            isShortVideo = true;
            if (null != listener) {
                listener.onVideoSelected();
            }
        } else {
            TipsUtils.show(getContext(), "视频录制失败,格式不正确");
        }
        EventBus.getDefault().removeStickyEvent(info);
    }

    public Boolean isVideoHidden() {
        return recordItemView.getVisibility() == GONE;
    }

    public SendVideoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.cs_send_record_video_view, this);
        videoAddLayout = findViewById(R.id.cs_send_video_add);
        recordItemView = findViewById(R.id.cs_send_video_view_layout);

        recordItemView.deleteView.setOnClickListener(v -> {
            // Restores the add panel and tells the remove listener. It then posts 3007 with 0,
            // clears the path so getPath returns null, and resets the item view.
            recordItemView.setVisibility(GONE);
            videoAddLayout.setVisibility(VISIBLE);
            if (null != removeListener) {
                removeListener.onVideoRemoved();
            }
            isShortVideo = false;
            // 3007: 视频显示状态，0 为隐藏
            ParamBuilder builder = new ParamBuilder();
            builder.setType(3007);
            builder.setData(0);
            EventBus.getDefault().post(builder);
            videoPath = null;
            recordItemView.reset();

        });
        // 打开视频预览
        recordItemView.setOnClickListener(v -> {
            // The shown path wins. Otherwise the transcoded path is tried, and a TopicException
            // from it is only printed and treated as no path.
            String path = getPath();
            if (TextUtils.isEmpty(path)) {
                try {
                    path = getTransPath();
                } catch (TopicException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(path)) {
                // 只处理有视频的情况
                return;
            }
            PreviewActivity.PreviewLauncher.launch(getContext(),
                    path,
                    true, "");
        });

        OnClickListener listener = v -> {

            EventTracker.trackIfNotNull(v.getContext(), "send_topic", "上传视频按钮");

            // A FragmentManager exists only when the constructor's context is a FragmentActivity;
            // the tips dialog needs it.
            FragmentManager fragmentManager = null;
            if (context instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }

            // 获取需要的权限
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (fragmentManager == null || permissions.isEmpty()) {
                // With no FragmentManager, or when both permissions are already granted, both are
                // requested at once with SendVideoPermissionHandler. The cast needs the view's
                // context to be an Activity.
                PermissionHelper.request((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new SendVideoPermissionHandler(SendVideoView.this, context));
            } else {
                // 弹出动态授权
                String[] permissionArray = permissions.toArray(new String[0]);
                HashMap<String, String> permissionTipsMap = new HashMap<>();
                permissionTipsMap.put(Manifest.permission.RECORD_AUDIO, "为了拍摄视频, 请授予我们录音权限");
                permissionTipsMap.put(Manifest.permission.CAMERA, "为了拍摄视频, 请授予我们相机权限");

                // Otherwise a tips dialog is built for the missing permissions only, with one
                // message each. Its listener requests both permissions again with
                // SendVideoPermissionListener.
                PermissionTipsDialog.newInstance(permissionArray, permissionTipsMap, fragmentManager)
                        .setListener(() -> {
                            // 重新请求权限
                            PermissionHelper.request((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                                    new SendVideoPermissionListener(SendVideoView.this, context));
                        });
            }


        };
        videoAddLayout.setOnClickListener(listener);
    }

    /**
     * Shared by the 3003 event, recording events and setVideoPaths. It shows the item view, posts
     * 3007 with 1 and keeps the item's text as the path getPath returns.
     */
    private void showVideo(ContentItem item) {
        recordItemView.setVisibility(VISIBLE);
        videoAddLayout.setVisibility(GONE);
        ParamBuilder builder = new ParamBuilder();
        builder.setType(3007);
        builder.setData(1);
        EventBus.getDefault().post(builder);
        videoPath = item.getText();
        recordItemView.setFile(item);

    }

    private void showAlbumVideo(CarInfo carInfo) {
        Log.d("选择相册", "initView: " + carInfo.getUpdateTime());
        // 5 * 60 * 1000 is 300000, so an update time of 299999 marks the video as short and 300000
        // as not short. videoPath is not set here.
        if (carInfo.getUpdateTime() >= 5 * 60 * 1000) {
            isShortVideo = false;
        } else {
            isShortVideo = true;
        }
        recordItemView.setVisibility(VISIBLE);
        videoAddLayout.setVisibility(GONE);
        ParamBuilder builder = new ParamBuilder();
        builder.setType(3007);
        builder.setData(1);
        EventBus.getDefault().post(builder);
        recordItemView.setVideoData(carInfo);
    }

    /**
     * 设置视频
     *
     * @param videoPath 视频路径
     * @param cover     视频封面路径，可以为空
     */
    public void setVideoPaths(String videoPath, String cover) {
        // An empty or null path is ignored and leaves the current video and cover untouched.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        extraInfo = cover;
        pendingPath = videoPath;
        showPendingVideo();
    }

    /**
     * Unlike showVideo, hands the path to the item view as a transcode source and leaves videoPath
     * and isShortVideo unchanged.
     */
    public void setTransVideo(String localVideoPath) {
        if (TextUtils.isEmpty(localVideoPath)) {
            return;
        }
        pendingPath = localVideoPath;
        recordItemView.setVisibility(VISIBLE);
        videoAddLayout.setVisibility(GONE);
        ParamBuilder builder = new ParamBuilder();
        builder.setType(3007);
        builder.setData(1);
        EventBus.getDefault().post(builder);
        ContentItem item = new ContentItem();
        item.setText(localVideoPath);
        recordItemView.setFile(item);
        recordItemView.setTransPath(localVideoPath);
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Resets only the item view; visibility, videoPath and isShortVideo stay as they are.
        recordItemView.reset();
    }

    interface OnVideoSelectedListener {
        void onVideoSelected();
    }

    interface OnVideoRemovedListener {
        void onVideoRemoved();
    }
}
