/*
 * Plays the video at the intent's "path" extra full screen; a tap on the video closes the
 * activity, and destroying it stops playback.
 */
package com.branonex.libries.topic;

import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.clmedia.video.ClVideoView;
import com.branonex.libries.send.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FullScreenPlayerActivity extends StatusBarActivity {

    private ClVideoView videoView;

    private String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_full_screen_layout);
        videoPath = getIntent().getStringExtra("path");

        videoView = findViewById(R.id.cs_player_surface);
        videoView.setDataSource(videoPath);

        videoView.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps stop from running on a view that was never assigned.
        if (videoView != null) {
            videoView.stop();
        }
    }

}
