package com.branonex.libries.topic.draft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.ugc.TXRecordCommon
import com.tencent.ugc.TXUGCRecord

/**
 * The recording page of RecordActivity: the camera preview of the video SDK's recorder, front
 * camera, 5 to 60 seconds. jsonObject (the publish arguments from H5) is kept in the arguments.
 */
class RecordFragment : Fragment() {

    companion object {
        fun newInstance(json: String): RecordFragment {
            val fragment = RecordFragment()
            val bundle = Bundle()
            bundle.putString("jsonObject", json)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var videoView: TXCloudVideoView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        videoView = TXCloudVideoView(inflater.context)
        return videoView
    }

    override fun onStart() {
        super.onStart()
        val config = TXRecordCommon.TXUGCSimpleConfig()
        config.videoQuality = 2
        config.isFront = true
        config.minDuration = 5 * 1000
        config.maxDuration = 60 * 1000
        config.touchFocus = false
        TXUGCRecord.getInstance(requireContext()).startCameraSimplePreview(config, videoView)
    }

    override fun onStop() {
        super.onStop()
        TXUGCRecord.getInstance(requireContext()).stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let { TXUGCRecord.getInstance(it).release() }
    }
}
