/*
 * Cycles through a list of comments on the main thread. It adds one to a comment layout right
 * away, then one every 1.5 seconds, until cancel clears the pending posts.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.model.studio.CommentAuthor;
import com.dratetia.libraries.clcommunity.ui.feature.view.LiveCommentLayout;

import java.util.List;

/**
 * 评论轮播器
 */
public class CommentRotator {

    /**
     * Counts the comments shown so far. Zero means rotation has not started, which makes
     * scheduleNext show the first comment without delay.
     */
    private long rotationIndex = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 显示一条评论
     */
    private void showComment(@NonNull LiveCommentLayout liveCommentLayout, @NonNull List<CommentAuthor> data) {

        // The modulo wraps around the list: with 5 comments and rotationIndex 7, item 2 is shown.
        // An empty list would divide by zero, so callers must pass a non-empty one.
        CommentAuthor commentAuthor = data.get((int) (rotationIndex % data.size()));

        liveCommentLayout.addComment(commentAuthor);

        rotationIndex++;

        scheduleNext(liveCommentLayout, data);
    }

    /**
     * 给定一个延迟进行轮播
     */
    void scheduleNext(@NonNull LiveCommentLayout liveCommentLayout, @NonNull List<CommentAuthor> data) {

        if (rotationIndex == 0) {
            showComment(liveCommentLayout, data);
        } else {
            handler.postDelayed(() -> showComment(liveCommentLayout, data), 1500);
        }
    }

    /**
     * 取消轮播
     */
    void cancel() {
        // Clears every callback and message on this handler, which ends the showComment chain.
        handler.removeCallbacksAndMessages(null);
    }
}
