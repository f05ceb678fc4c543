/*
 * Edits an existing forum topic. setupForm reads the topic from the arguments, fills the shared
 * publish form from it and hides the location and car entries. initArgs then stores the topic's
 * fid and tid in the draft, which SendTopicService sends to the edit endpoint. onServiceReady adds
 * a del_sound flag, and onPublished broadcasts the updated topic and closes the activity on
 * success.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clcommunity.event.EditEvent;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse;
import com.dratetia.support.clchelunhelper.common.TimeUtils;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.cldata.GsonProvider;
import com.dratetia.support.clutils.util.ActivityUtils;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.DraftSender;
import com.branonex.libries.topic.draft.BasePublishFragment;
import com.branonex.libries.topic.model.TagModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditTopicFragment extends BasePublishFragment<TopicDetailResponse> {

    /**
     * Set in setupForm; fillForm, initArgs and the sender listener read it and assume setupForm
     * has already run.
     */
    private ForumTopicModel topic;

    @Override
    protected boolean isCarSelectRequired() {
        return false;
    }

    private void fillForm() {
        contentView.setTextHint("内容");
        contentView.setText(TimeUtils.nullToEmpty(topic.getContent()));
        titleEditText.setText(TimeUtils.nullToEmpty(topic.getTitle()));
        // The at-friend JSON, an object mapping strings to strings, is parsed only when both the
        // restored content and at_friend are non-empty.
        if (!TextUtils.isEmpty(contentView.getContentText().toString())
                && !TextUtils.isEmpty(topic.at_friend)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> friends = GsonProvider.getGson().fromJson(topic.at_friend, type);
            if (friends != null)
                contentView.setAtFriend(friends);
        }

        List<TopicImageModel> topicImageModels = new ArrayList<>();
        List<ForumDraftModel.Image> images = new ArrayList<>();
        // Null image entries are skipped; a restored image has its url set, so it counts as already
        // uploaded. Images are
        // set only when at least one entry survives.
        if (topic.img != null && topic.img.size() != 0) {
            List<ImageModel> imageModels = topic.img;
            for (ImageModel imageModel : imageModels) {
                if (imageModel != null) {
                    topicImageModels.add(new TopicImageModel(imageModel.url, imageModel.description));
                    ForumDraftModel.Image image = new ForumDraftModel.Image();
                    image.setDescription(imageModel.description);
                    image.setUrl(imageModel.url);
                    images.add(image);
                }
            }
        }
        if (topicImageModels.size() != 0) {
            contentView.addImages(images);
        }
        // The voice clip is restored only when its url is non-empty, with sound_time passed
        // through parseIntSafe.
        if (topic.media != null) {
            String url = topic.media.getUrl();
            if (!TextUtils.isEmpty(url)) {
                msgView.getVoiceView().setVoice(
                        TimeUtils.parseIntSafe(topic.media.getSound_time()),
                        url);
            }
        }

        // The rank layout is shown only when the topic has no vote options and is hidden when it
        // already has some.
        if (topic.getVote_options() == null || topic.getVote_options().isEmpty()) {
            msgView.getRank_layout().setVisibility(View.VISIBLE);
        } else {
            msgView.getRank_layout().setVisibility(View.GONE);
        }

        // The video entry stays visible only when the topic has neither a long nor a short video.
        if (topic.long_video == null || topic.long_video.isEmpty()) {
            if (topic.short_video == null || topic.short_video.isEmpty()) {
                contentView.getVideoView().setVisibility(View.VISIBLE);
            } else {
                contentView.getVideoView().setVisibility(View.GONE);
            }
        } else {
            contentView.getVideoView().setVisibility(View.GONE);
        }

        ArrayList<TagModel> tagList = new ArrayList<>();
        if (topic.tags != null && !topic.tags.isEmpty()) {
            for (TagWrapper tagWrapper : topic.tags) {
                tagList.add(new TagModel(tagWrapper.getId(), tagWrapper.getName()));
            }
            // Tags are set only when the topic has some and the tag view exists.
            if (msgView.getSendTagView() != null) {
                msgView.getSendTagView().setTags(tagList);
            }
        }
    }

    @Override
    protected void onPublished(TopicDetailResponse response) {
        super.onPublished(response);
        // Stops after the base handling if the fragment is already destroyed, so no dialog,
        // broadcast or finish runs.
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }
        // The success dialog is shown before the code is checked, so a code other than 1 shows it
        // and then the failure message.
        loadingDialog.showSuccess("提交成功");
        if (response.getCode() == 1) {
            // Code 1 sends a local broadcast that carries the topic only when data is present,
            // posts EditEvent only with data, and finishes the activity.
            Intent intent = new Intent("action_update_topic");
            if (response.getData() != null) {
                intent.putExtra("action_update_topic_extral", response.getData().getTopic());
            }
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            if (response.getData() != null) {
                EventBus.getDefault().post(new EditEvent(response.getData().getTopic()));
            }
            getActivity().finish();
        } else {
            loadingDialog.showFailureAndDismiss(response.getMsg(), false);
        }
    }

    @Override
    protected void setupForm() {
        topic = getArguments().getParcelable("tag_topic_model");
        // Without a topic argument the activity closes and form setup stops.
        if (topic == null) {
            getActivity().finish();
            return;
        }
        msgView.getLocationText().setVisibility(View.GONE);
        // A fresh draft replaces any previous one, and initArgs writes the ids into it later.
        draftModel = new ForumDraftModel();
        fillForm();
        chelunhuiView.setVisibility(View.GONE);
        int type;
        // The message view type is 53 for ask topics and 117 for all others.
        if (topic.isAskType()) {
            type = 53;
        } else {
            type = 117;
        }
        msgView.setType(type);
        toolbar.setMiddleTitle("编辑话题");
    }

    @Override
    protected boolean initArgs() {
        // The title field carries fid and the content field carries tid; SendTopicService reads
        // them back under those keys.
        draftModel.setTitle(topic.getFid());
        draftModel.setContent(topic.getTid());
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected DraftSender<TopicDetailResponse> createSender() {
        return new SendTopicService(getContext());
    }

    @Override
    protected void onPublishFailed(FailModel failModel) {
        super.onPublishFailed(failModel);
    }

    @Override
    protected void onServiceReady(DraftSender<TopicDetailResponse> service) {
        service.setListener((model, values) -> {
            String recordNum = msgView.getRecordNum().getText().toString();
            // del_sound is "1" only when the original topic had media and the record counter text
            // is exactly "0"; for example, a topic with a clip whose counter shows "0" sends "1".
            values.put("del_sound", (topic.media != null
                    && TextUtils.equals(recordNum, "0")) ? "1" : "0");
        });
    }
}
