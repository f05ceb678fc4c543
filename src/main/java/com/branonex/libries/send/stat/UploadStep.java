package com.branonex.libries.send.stat;

import android.content.Context;
import android.text.TextUtils;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

import java.io.File;

/**
 * 上传前检查草稿引用的本地文件都还在：还没上传（没有 url）的图、没上传的语音。
 * 文件没了的草稿标为失败，不再把它交给发送器。
 */
public class UploadStep implements SubmitStep {

    @Override
    public boolean process(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        if (draft.getTopicImages() != null) {
            for (int i = 0; i < draft.getTopicImages().size(); i++) {
                TopicImageModel image = draft.getTopicImages().get(i);
                if (TextUtils.isEmpty(image.getUrl())
                        && (TextUtils.isEmpty(image.getPath()) || !new File(image.getPath()).exists())) {
                    callback.onFail(new FailModel(4, draft.getDraftId(),
                            "图片上传失败 第" + (i + 1) + "张图片不存在", draft.getType()));
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(draft.getChannel()) && !TextUtils.isEmpty(draft.getCarSeries())
                && !new File(draft.getCarSeries()).exists()) {
            callback.onFail(new FailModel(4, draft.getDraftId(), "音频文件没有找到", draft.getType()));
            return false;
        }
        return true;
    }
}
