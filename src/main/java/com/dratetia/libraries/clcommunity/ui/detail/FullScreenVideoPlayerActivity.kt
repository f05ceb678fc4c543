/*
 * Plays one video full screen from a URL passed under "url". initView builds a thumbnail URL and a
 * duration from that URL and starts the ClVideoPlayerView, onConfigurationChanged switches the
 * window flags as the device rotates, and onDestroy stops playback. playerView is assigned in
 * initView before the URL check, so the other two callbacks rely on initView having run. A missing
 * or empty URL finishes the screen instead of playing.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clutils.util.StatusBarUtils

/**
 * 全屏播放视频Activity
 */
class FullScreenVideoPlayerActivity : BaseActivity() {

    private lateinit var playerView: ClVideoPlayerView

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The player adapts its own layout first, and the window flags below then follow the new
        // orientation.
        playerView.applyOrientation(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // KITKAT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The mask includes FLAG_FULLSCREEN but the value does not, so this call sets
                // translucent status and also clears any fullscreen flag left over from landscape.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the player together with the activity.
        playerView.stopPlayback()
    }

    override fun getLayoutId() = R.layout.clcom_activity_full_screen_video_layout

    override fun initView() {
        StatusBarUtils.setStatusBarColor2(this, Color.TRANSPARENT)
        StatusBarUtils.setFullScreenLayout(this, true)
        playerView = findViewById(R.id.player_video)
        val videoUrl = intent.getStringExtra("url")
        if (!TextUtils.isEmpty(videoUrl)) {
            // The thumbnail is the same URL with ".mp4" replaced by ".jpg", so "v/a.mp4" becomes
            // "v/a.jpg".
            val thumbUrl = videoUrl.replace(".mp4", ".jpg")
            val sizeParts = ImageUrls.splitSizeParts(videoUrl)
            // The first size part is parsed as an integer and multiplied by 1000, so "12" gives
            // 12000. A null or empty result, or a part that is not numeric, gives 0.
            val duration = if (sizeParts?.isNotEmpty() == true) {
                sizeParts[0].toIntOrNull()?.times(1000) ?: 0
            } else {
                0
            }
            playerView.playWithDuration(videoUrl, thumbUrl, duration, false)
            setupToolbar()
        } else {
            finish()
        }
    }

    override fun onClick(v: View) {

    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, url: String?) {
            val intent = Intent(context, FullScreenVideoPlayerActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
