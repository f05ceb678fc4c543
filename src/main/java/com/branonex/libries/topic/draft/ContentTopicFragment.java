/*
 * Provides the plain content form. setupForm sets the hint and loads a stored draft of type 1 for
 * the current forum, or starts with an empty model. fillDraftExtra tags every saved draft with
 * type 1.
 */
package com.branonex.libries.topic.draft;

import com.branonex.libries.send.draft.model.ForumDraftModel;

public class ContentTopicFragment extends PublishActivity {

    @Override
    protected void setupForm() {
        contentView.setTextHint("内容");
        draftModel = getDraftService().findDraft(getDraftTypes(), chelunhuiView.getFid());
        if (draftModel != null) {
            restoreDraft(draftModel);
        } else {
            draftModel = new ForumDraftModel();
        }
    }

    /**
     * The draft types searched when restoring; getDraftType is the single type written on save.
     */
    protected int[] getDraftTypes() {
        return new int[]{1};
    }

    protected int getDraftType() {


        return 1;
    }

    @Override
    protected void fillDraftExtra(ForumDraftModel model, ForumDraftModel.DraftExtra ext) {
        super.fillDraftExtra(model, ext);
        model.setType(getDraftType());
    }
}
