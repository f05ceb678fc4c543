package com.branonex.libries.topic.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.branonex.libries.send.R;

/**
 * The image block of a post that can also carry the post's one video: a SendContentView (text and
 * pictures) with the video row (SendVideoView) under its pictures. Whether pictures may be added
 * is switched with setHasImageAdd.
 */
public class SendImageView extends SendContentView {

    /** the video of the post, under the pictures */
    public SendVideoView videoView;

    private boolean hasImageAdd = true;

    public SendImageView(Context context) {
        super(context);
        View videoRow = LayoutInflater.from(context).inflate(R.layout.cs_row_forum_send_content_video_add, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, R.id.cs_recyclerImgs);
        addView(videoRow, params);
        videoView = videoRow.findViewById(R.id.cs_send_video_layout);
    }

    /** shows or takes away the "add picture" button of this block */
    public void setHasImageAdd(boolean addImage) {
        if (addImage == hasImageAdd) {
            return;
        }
        hasImageAdd = addImage;
        if (addImage) {
            addImageAddButton();
        } else {
            imageAdapter.removeFooter();
        }
    }
}
