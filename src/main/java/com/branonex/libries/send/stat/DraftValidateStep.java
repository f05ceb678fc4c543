package com.branonex.libries.send.stat;

import android.content.Context;
import android.text.TextUtils;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

/**
 * 检查草稿能否发送：要有文字（forumName）、图、语音（carSeries）或视频中的一样；
 * 帖子（类型 1、3、11）还要有版块（title 里的 fid），回帖（类型 2、7）要有帖子 id（content）。
 */
public class DraftValidateStep implements SubmitStep {

    @Override
    public boolean process(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        String error = check(draft);
        if (error != null) {
            callback.onFail(new FailModel(4, draft.getDraftId(), error, draft.getType()));
            return false;
        }
        return true;
    }

    static String check(ForumDraftModel draft) {
        int type = draft.getType();
        if ((type == 1 || type == 3 || type == 11) && TextUtils.isEmpty(draft.getTitle())) {
            return "请选择要发表的版块";
        }
        if ((type == 2 || type == 7) && TextUtils.isEmpty(draft.getContent())) {
            return "要回复的帖子不存在";
        }
        boolean hasText = !TextUtils.isEmpty(draft.getForumName()) && !TextUtils.isEmpty(draft.getForumName().trim());
        boolean hasImage = draft.getTopicImages() != null && !draft.getTopicImages().isEmpty();
        boolean hasVoice = !TextUtils.isEmpty(draft.getCarSeries()) || !TextUtils.isEmpty(draft.getChannel());
        ForumDraftModel.DraftExtra extra = draft.getExtra();
        boolean hasVideo = extra != null && ((extra.getVideos() != null && !extra.getVideos().isEmpty())
                || (extra.getPreviewVideos() != null && !extra.getPreviewVideos().isEmpty()));
        if (!hasText && !hasImage && !hasVoice && !hasVideo) {
            return "内容不能为空";
        }
        return null;
    }
}
