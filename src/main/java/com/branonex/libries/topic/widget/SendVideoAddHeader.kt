/*
 * Variant of SendContentView that puts a header holding a SendVideoView ahead of the image list.
 * Its add button depends on hasImageAdd.
 */
package com.branonex.libries.topic.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.branonex.libries.send.R

class SendVideoAddHeader(context: Context?) : SendContentView(context) {
    lateinit var videoView:SendVideoView
    private lateinit var headerView: View
    var hasImageAdd = true
        set(value) {
            field = value
            // Turning this on calls the parent's add-button method directly rather than the
            // override, so a second header is never inflated.
            if (value) {
                super.addImageAddButton()
            } else {
                imageAdapter.removeFooter()
            }
        }

    /**
     * videoView and headerView are set only once this has run. They are inflated against imageList
     * without being attached to it, and the adapter then adds them as a header.
     */
    override fun addImageAddButton() {

        headerView = LayoutInflater.from(context).inflate(R.layout.cs_row_forum_send_content_video_add, imageList, false)
        videoView = headerView.findViewById(R.id.cs_send_video_layout)
        imageAdapter.addHeader(headerView)

        if (hasImageAdd) {
            super.addImageAddButton()
        }
    }
}
