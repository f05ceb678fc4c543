/*
 * Publishes a forum post from the compose fragment. publish validates the form and saves it into
 * draftModel, then submitDraft sends a copy through a sender from createSender while a loading
 * dialog runs. Sender callbacks drive the dialog, analytics events and error tips. Cancelling the
 * dialog, destroying the fragment or sending again cancels the current sender. Subclasses supply
 * the sender and may hook initArgs, onServiceReady, onPublished, onPublishFailed and getTopicType.
 */
package com.branonex.libries.topic.draft;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.publish.PublishValidator;
import com.branonex.libries.send.service.DraftSender;
import com.branonex.libries.send.service.draft.DraftCallback;
import com.branonex.libries.send.support.ParcelableCopier;
import com.branonex.libries.topic.compose.EventTracker;

/**
 * 论坛发表基类（继承之BaseTopicSendFragment）
 *
 */
public abstract class BasePublishFragment<T> extends BaseTopicSendFragment {

    /**
     * Created in onCreate and used elsewhere without a null check, so publish callbacks and hooks
     * must run after onCreate.
     */
    protected TipsDialog loadingDialog;

    /**
     * The sender currently in flight, or null. cancelRequest both cancels it and clears the field.
     */
    private DraftSender<T> publishService;

    private void cancelRequest() {
        if (publishService != null) {
            publishService.cancel();
            publishService = null;
        }
    }

    /**
     * 发帖成功后执行 可选择实现
     */
    protected void onPublished(@NonNull T data) {
        // Sets submitting to true on success and closes the loading dialog only if it is still
        // showing.
        submitting = true;
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    protected void onPublishStart(ForumDraftModel model) {
        // 自定义统计
        EventTracker.logAndTrack(getActivity(), "cl_stat_publish", model.getExtra() == null ? "其他" : model.getExtra().getCustomType());
        loadingDialog.showLoading("正在发表...");
    }

    /* *
     * 发表
     */
    @Override
    protected void publish() {
        // Built before any check so that saveDraft below can store the same text and images.
        Pair<String, java.util.List<com.branonex.libries.send.model.TopicImageModel>> replyContent = PublishValidator.buildReplyContent(contentView);

        if (!checkCarSelected()) {
            return;
        }

        // A vote count of exactly 1 stops the post; a count of 0 passes.
        if (msgView.getRankView().getVoteCount() == 1) {
            TipsUtils.show(getActivity(), "请添加你的投票选项，不少于2个");
            return;
        }

        String title = titleEditText.getOriginalText().toString();
        if (!PublishValidator.validateTitleAndContent(getActivity(), title, replyContent.first)) {
            return;
        }

        // Extra filling, which also sets the topic type, runs only when saving succeeds.
        boolean b = PublishValidator.saveDraft(getActivity(), draftModel, chelunhuiView, titleEditText, contentView, msgView, 1, replyContent, false);
        if (b) {
            fillDraftExtra(draftModel, draftModel.getExtra());

        }

        // Type 11 needs an extra holding preview videos or videos. The type is read after
        // fillDraftExtra may have set it.
        if (draftModel.getType() == 11) {
            if (draftModel.getExtra() == null) {
                TipsUtils.show(getContext(), "请正确上传视频");
                return;
            } else {
                if (draftModel.getExtra().getPreviewVideos() == null && draftModel.getExtra().getVideos() == null) {
                    TipsUtils.show(getContext(), "请正确上传视频");
                    return;
                }
            }
        }

        // A failed save or a false initArgs stops the send here, after the video check has already
        // run.
        if (!initArgs() || !b) {
            return;
        }

        submitDraft();
    }

    protected boolean initArgs() {
        return true;
    }

    @Override
    protected void fillDraftExtra(ForumDraftModel draftModel, ForumDraftModel.DraftExtra extra) {
        super.fillDraftExtra(draftModel, extra);
        draftModel.setType(getTopicType());
    }

    protected int getTopicType() {
        return 1;
    }

    /**
     * Called on every submitDraft, so each send uses a fresh sender.
     */
    protected abstract DraftSender<T> createSender();

    protected void onServiceReady(@NonNull DraftSender<T> service) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new TipsDialog(getContext());
        loadingDialog.setOnCancelListener(dialog -> cancelRequest());
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    @Override
    public void onDestroy() {
        cancelRequest();
        super.onDestroy();
    }

    protected final void submitDraft() {
        ForumDraftModel.DraftExtra draftExtra = draftModel.getExtra();
        if (draftExtra == null) {
            draftExtra = new ForumDraftModel.DraftExtra();
            draftModel.setExtra(draftExtra);
        }

        // Uses the from argument, or 其他 when there are no arguments or no value under that key.
        draftExtra.setCustomType(getArguments() != null ? getArguments().getString("from", "其他") : "其他");

        // Cancels any earlier sender before creating a new one, so only one send is live at a
        // time.
        cancelRequest();
        publishService = createSender();
        onServiceReady(publishService);
        // The sender receives the result of ParcelableCopier.deepCopy, not draftModel itself.
        publishService.send(ParcelableCopier.deepCopy(draftModel), new DraftCallback<T>() {
            @Override
            public void onDraftLoaded(ForumDraftModel draft) {
                // The loading dialog appears when the sender reports the draft through this
                // callback, not when send is called.
                onPublishStart(draft);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(FailModel error) {
                onPublishFailed(error);
            }

            @Override
            public void onSuccess(@NonNull T data) {
                // The success event is logged first, then onPublished closes the dialog.
                EventTracker.logAndTrack(getActivity(), "cl_stat_publish_succ", "发帖成功");
                onPublished(data);
            }
        });
    }

    protected Boolean isDraftEnabled() {
        return false;
    }

    /**
     * A null error only closes the dialog; otherwise its message is shown as an error tip.
     */
    protected void onPublishFailed(FailModel error) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (error != null) {
            TipsUtils.showError(getActivity(), error.getMsg());
        }
    }

    protected int[] getTopicTypes() {
        return new int[]{1};
    }
}
