/*
 * Runs the publish flow for a topic: it builds the reply content, saves its images, checks the
 * car, vote and title/content, stores or sends the draft, then starts ServiceSubmitTopic and
 * finishes the host activity. Each failed step resets submitting to false and returns, so the flag
 * stays true only when the flow reaches the service start. The draft is also saved whenever the
 * fragment pauses.
 */
package com.branonex.libries.topic.draft;

import android.content.Intent;

import androidx.core.util.Pair;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.branonex.libries.send.publish.PublishValidator;
import com.branonex.libries.send.service.ServiceSubmitTopic;

public abstract class PublishActivity extends BaseTopicSendFragment {

    @Override
    protected void publish() {
        submitting = true;
        Pair rst = PublishValidator.buildReplyContent(contentView);
        saveImages(rst);

        if (!checkCarSelected()) {
            submitting = false;
            return;
        }

        // A vote count of exactly 1 is rejected with a tip, while 0 or 2 and above pass.
        if(msgView.getRankView().getVoteCount() == 1) {
            TipsUtils.show(getActivity(), "请添加你的投票选项，不少于2个");
            submitting = false;
            return;
        }

        String title = titleEditText.getOriginalText().toString();
        boolean flag = PublishValidator.validateTitleAndContent(getActivity(), title, (String) rst.first);
        if (!flag) {
            submitting = false;
            return;
        }

        if(!initArgs()) {
            submitting = false;
            return;
        }

        // A missing draft model or an id of 0 or less means nothing has been stored yet, so a new
        // draft is saved. Otherwise the existing draft is sent.
        if(draftModel == null || draftModel.getDraftId() <= 0) {
            if(!saveNewDraft(1, rst, false)) {
                submitting = false;
                return;
            }
        } else {
            if(!sendDraft(draftModel, 1, rst, false)) {
                submitting = false;
                return;
            }
        }

        initContentView();
    }

    /**
     * Subclasses return false here to stop publishing before the draft is saved.
     */
    protected boolean initArgs() {
        return true;
    }

    protected final void initContentView() {
        Intent service = new Intent(getActivity(), ServiceSubmitTopic.class);
        getActivity().startService(service);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }
}
