package com.branonex.libries.topic.compose

import android.content.Context
import com.tencent.ugc.TXVideoEditer

class VideoGenerator  {
    /**
     * Set only by generateVideo; calling release before it throws.
     */
    lateinit var txVideoEditer: TXVideoEditer

    companion object {

    }

    fun generateVideo(context: Context, outVideoPath:String, path: String, listener: TXVideoEditer.TXVideoGenerateListener) {
        // Each call releases the previous editor and makes a new one; release acts on the latest.
        if (::txVideoEditer.isInitialized) txVideoEditer.release()
        txVideoEditer = TXVideoEditer(context)
        txVideoEditer.setVideoPath(path)
        txVideoEditer.setVideoGenerateListener(listener)
        txVideoEditer.setVideoBitrate(2500)
        txVideoEditer.generateVideo(3, outVideoPath)
    }

    fun release() {
        txVideoEditer.release()
    }
}
