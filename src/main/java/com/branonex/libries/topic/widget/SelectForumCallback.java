/*
 * Implements ForumSelectDialog's selection callback around a SelectForumView, held in a final
 * field set by the constructor.
 */
package com.branonex.libries.topic.widget;

import com.branonex.libries.topic.dialog.ForumSelectDialog;

public final class SelectForumCallback implements ForumSelectDialog.SelectCallback {

    private final SelectForumView forumView;

    public SelectForumCallback(SelectForumView forumView) {
        this.forumView = forumView;
    }

}
