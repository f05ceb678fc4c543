/*
 * Provides the new-topic form, which sends through TopicSender using the BasePublishFragment
 * hooks. createSender supplies the sender, and onServiceReady adds extra request fields before
 * each send. setupForm sets the hints and restores any stored draft via cancelRequest. When a
 * topic is published, the new forum id is broadcast as a SyncNewTopicEvent, the forum screen is
 * optionally opened, the publish callback is notified and the activity finishes.
 */
package com.branonex.libries.topic.draft;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.DraftSender;
import com.branonex.libries.send.service.TopicSender;
import com.branonex.libries.topic.event.SyncNewTopicEvent;

import org.greenrobot.eventbus.EventBus;

public class NewTopicFragment extends BasePublishFragment<SuccessModel> {

    /**
     * Read from the "tag_open_forum" argument in onCreate; it decides whether onPublished
     * navigates to the forum.
     */
    private boolean openForum = false;

    @Override
    protected DraftSender<SuccessModel> createSender() {
        return new TopicSender(getContext());
    }

    @Override
    protected void setupForm() {
        contentView.setTextHint("输入内容");
        loadingDialog.setTitle("新话题");
        titleEditText.setHint("标题（选填，最多20字）");
        toolbar.setMiddleTitle("");
        cancelRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入车轮会是否跳转
        Bundle bundle = getArguments();
        if (bundle != null) {
            openForum = bundle.getBoolean("tag_open_forum");
        }
    }

    protected void cancelRequest() {
        // Looks up a stored draft of the topic types for the currently bound forum id; when none
        // is found, an empty model is used so later saves insert a new record.
        draftModel = getDraftService().findDraft(getTopicTypes(), chelunhuiView.getFid());
        if (draftModel != null) {
            restoreDraft(draftModel);
        } else {
            draftModel = new ForumDraftModel();
        }

    }

    @Override
    protected void onServiceReady(@NonNull DraftSender<SuccessModel> arg) {
        // Adds request fields on each send: "classifty" set to 11 when drafts are enabled, and
        // "feature_id" whenever the argument is non-null, even if it is empty.
        arg.setListener((model, fields) -> {
            if (isDraftEnabled()) {
                fields.put("classifty", String.valueOf(11));
            }
            Bundle arguments = getArguments();
            String string = arguments != null ? arguments.getString("tag_feature_id") : null;
            if (string != null) {
                fields.put("feature_id", string);
            }
        });
    }

    @Override
    protected void onPublished(@NonNull SuccessModel model) {
        super.onPublished(model);
        // Reads topic.fid from the JSON returned in the success model; a missing topic object or
        // fid makes this line throw.
        String fid = new com.google.gson.JsonParser().parse(model.getObject()).getAsJsonObject().getAsJsonObject("topic").get("fid").getAsString();
        EventBus.getDefault().post(new SyncNewTopicEvent(fid));
        // Navigation, the callback and finish run only while the fragment is still attached; the
        // sync event above is posted either way.
        boolean ret = !isAdded();
        if (!ret) {
            if (openForum) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_model_main", fid);
                CourierManager courier = CourierManager.getInstance();
                CourierRequest.Builder builder = new CourierRequest.Builder();
                builder.withModule("mainArea");
                builder.withPath("community");
                builder.withExtras(bundle);
                courier.navigate(getContext(), builder.build());
            }
            SendManager.getInstance().getCallback().onPublishSuccess(getActivity(), model);
            requireActivity().finish();
        }
    }
}
