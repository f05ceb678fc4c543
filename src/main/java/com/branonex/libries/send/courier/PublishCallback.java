package com.branonex.libries.send.courier;

import android.content.Context;

import androidx.annotation.NonNull;

import com.branonex.libries.send.model.callback.SuccessModel;

/**
 * 发布流程的宿主回调。
 */
public interface PublishCallback {

    /**
     * PublishSuccessHandler calls onTopicCreated with tid before fid, so the order is easy to swap
     * by mistake.
     */
    void onPublishStart(Context context);

    void onPublishSuccess(Context context, @NonNull SuccessModel result);

    void onDraftSaved(Context context, String draftJson);

    /**
     * 带帖子 ID 与版块 ID 的发布成功回调。
     *
     * @param tid 帖子 ID
     * @param fid 版块 ID
     */
    @Deprecated
    void onTopicCreated(Context context, String tid, String fid);

    void onPublishFailed(Context context, String reason);
}
