/*
 * Shows local videos as square thumbnails with a duration label, and on a tap decides whether that
 * video may be picked. The tap checks the duration first, then whether the file exists and its
 * size, then the init state. An accepted video is posted as a sticky LocalVideoEvent, the Callback
 * is told, and a RetryEvent is posted last. The list comes from setVideos and the callback from
 * setCallback. The click handler calls the callback with no null check, so it must be set before
 * any video can be accepted.
 */
package com.branonex.libries.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.compose.GridItemDecoration;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.event.RetryEvent;
import com.branonex.libries.topic.model.InitState;
import com.branonex.libries.topic.widget.model.CarInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.VideoViewHolder> {

    private Context context;

    /**
     * Two patterns are kept: HH:mm:ss for values of an hour or more, and mm:ss below that.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Starts empty, so getItemCount returns 0 until setVideos supplies a list.
     */
    private List<CarInfo> videos = new ArrayList<>();

    private Callback callback;

    public VideoGalleryAdapter(Context context) {
        this.context = context;
        // Durations are formatted in UTC so the local offset is not added to them
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
        final CarInfo video = videos.get(position);
        Context context = holder.itemView.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.into(holder.coverImage);
        builder.url(video.getLogoUrl());
        builder.centerCrop();
        builder.error(R.drawable.cs_video_load_failed);
        ImageLoader.load(context, builder.build());
        // The listener is replaced on every bind and captures this bind's video, so a recycled
        // holder always acts on the item at its current position.
        holder.itemView.setOnClickListener(v -> {
            String path = video.getName();
            // The getUpdateTime value is treated as milliseconds: 5 * 60 * 1000 = 300000. A value
            // of 300001 opens the dialog and stops, while exactly 300000 goes on to the file
            // check.
            if (video.getUpdateTime() > 5 * 60 * 1000) {
                // The dialog is built on the adapter's stored context, not the item view's
                // context.
                DialogFactory
                        .createBuilder(this.context)
                        .setMessage("暂不支持超过5分钟的视频")
                        .setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).setCancelable(true).create().show();
                return;
            }

            // The video's name is used as the file path on disk.
            File file = new File(path);

            // 200 * 1024 * 1024 = 209715200 bytes. A file that does not exist also reaches the
            // else branch and gets the same size dialog.
            if (file.exists() && file.length() < 200 * 1024 * 1024) {
                if (InitState.INSTANCE.isInit()) {
                    // The event is posted sticky so a subscriber that registers after this tap
                    // still receives the chosen video. The order is sticky post, then callback,
                    // then RetryEvent.
                    EventBus.getDefault().postSticky(new LocalVideoEvent(video));
                    callback.onSelected();
                    EventBus.getDefault().post(new RetryEvent());
                } else {
                    TipsUtils.show(this.context, "资源加载失败");
                }
            } else {
                DialogFactory
                        .createBuilder(this.context)
                        .setMessage("暂不支持发表大于200M的视频")
                        .setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).setCancelable(true).create().show();
            }
        });
        // Example: 125000 ms is 125 s, which is under 3600, so it is shown as 02:05. 3725000 ms is
        // 3725 s, so the long format gives 01:02:05.
        if ((video.getUpdateTime() / 1000) < 3600) {
            holder.durationText.setText(shortTimeFormat.format(video.getUpdateTime()));
        } else {
            holder.durationText.setText(longTimeFormat.format(video.getUpdateTime()));
        }

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false makes the inflater generate layout params,
        // which the holder then resizes.
        View view = LayoutInflater.from(this.context).inflate(R.layout.cs_video_gallery_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Keeps the given list itself and triggers no notify, so the grid only refreshes when a notify
     * call follows.
     */
    public void setVideos(List<CarInfo> videos) {
        this.videos = videos;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView durationText;

        VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.video_img);
            durationText = itemView.findViewById(R.id.video_time);

            Context context = itemView.getContext();
            // Four columns share the screen width after three spacing gaps and two topSpacing
            // margins. For instance, with a width of 1080 px, spacing 10 and topSpacing 20: (1080
            // - 30 - 40) / 4 = 252 px, with integer division rounding down.
            int width = (ScreenUtils.getScreenWidth(context) - GridItemDecoration.spacing * 3 - GridItemDecoration.topSpacing * 2) / 4;
            // When params exist, the item is made square by giving it the same width and height.
            if (itemView.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = width;
                lp.height = width;
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Invoked only after a video passes every check and its sticky event has been posted.
     */
    public interface Callback {
        void onSelected();
    }
}
