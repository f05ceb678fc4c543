package com.branonex.libries.send.stat;

import android.content.Context;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.TopicSender;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

/**
 * 类型 6 的草稿（后台静默发出的帖子）：与帖子一样经 TopicSender 发出；失败时提交服务只把它从草稿箱
 * 删掉，不提示。
 */
public class SpecialSubmitter {

    public void submit(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        new TopicSender(context).send(draft, callback);
    }
}
