package com.branonex.libries.send.stat;

import android.content.Context;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.TopicSender;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

/**
 * 发帖：交给 TopicSender（先传图、语音、视频，再发帖），帖子的分类 classifty 随请求发出
 * （普通帖 1、问答 2、视频帖 11）。
 */
public class TopicSubmitter {
    private final int classifty;

    public TopicSubmitter(int classifty) {
        this.classifty = classifty;
    }

    public void submit(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        TopicSender sender = new TopicSender(context);
        sender.setListener((model, params) -> params.put("classifty", String.valueOf(classifty)));
        sender.send(draft, callback);
    }
}
