/*
 * A full-screen player opened through start with a video URL. From that URL it derives a poster
 * image URL and a duration in milliseconds, and plays the video with them. Playback is stopped in
 * onDestroy.
 */
package cn.branonex.newenergycar.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clcommunity.util.ImageUrls;
import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public class FullScreenVideoPlayerActivity extends StatusBarActivity {

    ClVideoPlayerView videoPlayerView;

    /**
     * Only the "url" extra is passed, and onCreate reads it back under the same key.
     */
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
        intent.putExtra("url", videoPath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cb_activity_full_screen_video_player);
        videoPlayerView = (ClVideoPlayerView) findViewById(R.id.video_view);
        String url = getIntent().getStringExtra("url");
        // With a missing or empty URL, nothing is played.
        if (!TextUtils.isEmpty(url)) {
            // The poster URL swaps every ".mp4" for ".jpg". For example, "v/clip.mp4" becomes
            // "v/clip.jpg".
            String photo = url.replace(".mp4", ".jpg");
            // The first part from ImageUrls.splitSizeParts is read as seconds. For example, "15"
            // gives a duration of 15000 ms.
            String[] split = ImageUrls.splitSizeParts(url);
            int duration = 0;
            if (split != null && split.length > 0) {
                // Integer.valueOf throws for a null or non-numeric part, and catching Throwable
                // keeps that from ending onCreate before playback starts.
                try {
                    duration = Integer.valueOf(split[0]) * 1000;
                } catch (Throwable e) {
                    // not a number: duration stays 0
                }
            }
            videoPlayerView.playWithDuration(url, photo, duration, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayerView != null) {
            videoPlayerView.stopPlayback();
        }

    }
}
