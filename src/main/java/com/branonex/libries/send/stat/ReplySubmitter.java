package com.branonex.libries.send.stat;

import android.content.Context;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.CommentSender;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

/**
 * 回帖、评论：交给 CommentSender，图和语音按草稿里已有的地址发出。
 */
public class ReplySubmitter {

    public void submit(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        new CommentSender(context).send(draft, callback);
    }
}
