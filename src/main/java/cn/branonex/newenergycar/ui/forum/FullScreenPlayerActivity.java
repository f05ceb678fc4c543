/*
 * Plays the video named by the "path" extra full screen and closes when the video view is tapped.
 * Playback is stopped when the activity is destroyed.
 */
package cn.branonex.newenergycar.ui.forum;

import android.os.Bundle;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.clmedia.video.ClVideoView;

public class FullScreenPlayerActivity extends StatusBarActivity {

    private ClVideoView videoView;
    private String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cb_activity_full_screen_player);

        videoPath = getIntent().getStringExtra("path");
        boolean naviShow = getIntent().getBooleanExtra("naviShow", false);
        videoView = (ClVideoView) findViewById(R.id.videoView);
        videoView.setDataSource(videoPath);
        videoView.setOnClickListener(v -> finish());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate never assigned the view.
        if (videoView != null) {
            videoView.stop();
        }
    }
}
