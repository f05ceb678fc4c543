package com.branonex.libries.send.db;

import android.content.Context;

import androidx.annotation.Nullable;

import com.branonex.libries.send.courier.SendServiceAgent;
import com.branonex.libries.send.draft.model.ForumDraftModel;

import java.util.List;

/**
 * The send module's forum store, opened once per process on the application context
 * (CommunityState.forumDb): the draft box's view of the one draft database
 * ({@link SendServiceAgent#getForumDbTool(Context)}).
 */
public class ForumDBTools {
    private final Context context;

    public ForumDBTools(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    private DraftDbTool db() {
        return SendServiceAgent.getForumDbTool(context);
    }

    /**
     * the drafts that user saved, newest first; no types (or -1) means every type
     */
    public List<ForumDraftModel> getDrafts(String uid, int... types) {
        return db().queryDrafts(uid, types);
    }

    @Nullable
    public ForumDraftModel getDraft(int draftId) {
        return db().queryDraft(draftId);
    }

    public int getDraftCount() {
        return db().getDraftCount();
    }

    public void saveDraft(ForumDraftModel model) {
        db().saveDraft(model);
    }

    public void deleteDraft(int draftId) {
        db().deleteDraft(draftId);
    }
}
