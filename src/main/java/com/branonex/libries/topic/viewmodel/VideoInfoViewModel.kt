/*
 * Reads a video file's metadata through the reader singleton on each loadVideoInfo call and holds
 * the result for observers.
 */
package com.branonex.libries.topic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoInfoReader

class VideoInfoViewModel : ViewModel() {

    private val videoInfo = MutableLiveData<TXVideoEditConstants.TXVideoInfo>()

    fun loadVideoInfo(mVideoPath: String) {
        // Any exception from the reader is swallowed and published as null, so observers must
        // handle a missing result.
        videoInfo.value = runCatching {
            TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath)
        }.getOrNull()
    }

    fun getVideoInfo(): MutableLiveData<TXVideoEditConstants.TXVideoInfo> {
        return videoInfo
    }
}
