/*
 * Lists the device's videos from MediaStore in a four-column grid, and either closes or uploads
 * when one is chosen. A choice arrives over EventBus as a ParamBuilder of type 13001. Without the
 * uploadBySelf extra the activity just finishes. With it, the video is uploaded through
 * TopicUploader using the sessionId and liveId extras, and the activity finishes on success.
 * Registration for events happens at the end of initViews and is undone in onDestroy.
 */
package com.branonex.libries.topic;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CourierActivity;
import com.branonex.libries.topic.adapter.VideoGalleryAdapter;
import com.branonex.libries.topic.compose.GridItemDecoration;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.widget.model.CarInfo;
import com.branonex.libries.topic.widget.model.ParamBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class LocalVideoActivity extends CourierActivity {

    private boolean uploadBySelf = false;

    private TopicUploader uploader;

    private String liveId;
    private String sessionId;

    /**
     * Reads every row of the external video table into CarInfo entries. Any throwable, including
     * one from the query itself, stops the scan and returns the rows collected so far, so an empty
     * list means either no videos or a failure before the first row.
     */
    private List<CarInfo> loadLocalVideos() {
        ArrayList<CarInfo> data = new ArrayList<>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Duration is read as an int and widened to long.
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Builds a per-item content URI by appending the row id; for example, id 42
                    // gives the video collection URI followed by /42.
                    Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    data.add(new CarInfo(id, title, path, size, duration, contentUri.toString()));
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    protected int getLayoutId() {
        // onEvent relies on the uploader, uploadBySelf and sessionId values assigned here.
        uploader = new TopicUploader();
        uploadBySelf = getIntent().getBooleanExtra("uploadBySelf", false);
        sessionId = getIntent().getStringExtra("sessionId");
        return R.layout.cs_video_choose_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ParamBuilder builder) {
        if (13001 == builder.type) {
            if (!uploadBySelf) {
                finish();
            } else {
                tipHelper.showLoading("正在上传...");
                // Treats the event payload as a CarInfo; the value from getName is what gets
                // uploaded as the path.
                CarInfo data = (CarInfo) builder.data;
                String path = data.getName();
                uploader.uploadVideo(path, sessionId, new TopicUploader.UploadCallback() {
                    @Override
                    public void onError(@NotNull String errorMsg) {
                        tipHelper.showFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        tipHelper.showSuccess("上传成功");
                        finish();
                    }
                }, liveId);
            }
        }
    }

    /**
     * Because it is sticky, an event posted before registration is delivered as soon as initViews
     * registers, closing the screen at once unless it uploads by itself.
     */
    @Subscribe(sticky = true)
    public void onLocalEvent(LocalVideoEvent event) {
        if (!uploadBySelf) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tipHelper.setCancelable(false);
        getToolbar().setTitle("视频列表");
        liveId = getIntent().getStringExtra("liveId");
        RecyclerView listView = findViewById(R.id.cs_video_list);

        listView.setLayoutManager(new GridLayoutManager(this, 4));
        listView.addItemDecoration(new GridItemDecoration());

        VideoGalleryAdapter adapter = new VideoGalleryAdapter(this);
        adapter.setVideos(loadLocalVideos());
        listView.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {

    }

}
