package com.branonex.libries.send.stat;

import android.content.Context;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;

/**
 * 草稿提交前的一步。返回 false 时这一步已经通过 callback 报告了失败，提交到此为止。
 */
public interface SubmitStep {
    boolean process(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback);
}
