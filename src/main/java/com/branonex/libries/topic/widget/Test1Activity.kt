/*
 * Activity that shows a camera preview from the TXUGCRecord singleton in the layout's
 * TXCloudVideoView. onCreate binds the view before onStart begins the preview. onStop only stops
 * the preview, while onDestroy stops it and then releases the recorder.
 */
package com.branonex.libries.topic.widget

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branonex.libries.send.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.ugc.TXRecordCommon
import com.tencent.ugc.TXUGCRecord

class Test1Activity : AppCompatActivity() {


    private lateinit var videoView: TXCloudVideoView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test1)
        videoView = findViewById(R.id.tv)
    }

    private fun startPreview() {
       // The config asks for the front camera and no tap-to-focus.
       val ugcRecord =  TXUGCRecord.getInstance(this)
        val config = TXRecordCommon.TXUGCSimpleConfig()
        config.videoQuality = 2//视频质量
        config.isFront = true//是否前置摄像头
        // Durations are in milliseconds: a 5000 minimum and a 60000 maximum.
        config.minDuration = 5*1000//最小录制时长  毫秒
        config.maxDuration = 60*1000//最大录制时长
        config.touchFocus = false //点击聚焦
        ugcRecord.startCameraSimplePreview(config, videoView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is stopped before release, fetching the singleton each time rather than
        // holding it in a field.
        TXUGCRecord.getInstance(this).stopCameraPreview()
        TXUGCRecord.getInstance(this).release()
    }

    /**
     * The preview restarts on every onStart and is stopped in onStop.
     */
    override fun onStart() {
        super.onStart()
        startPreview()
    }

    override fun onStop() {
        super.onStop()
        TXUGCRecord.getInstance(this).stopCameraPreview()
    }

}
