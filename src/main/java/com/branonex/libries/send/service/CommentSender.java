/*
 * Sends a comment or reply draft to the forum in one request, without the image, audio and video
 * upload chain that the base class runs. send reports the draft as loaded and goes straight to
 * postDraft. postDraft maps draft fields to form parameters, lets the listener see the map, logs a
 * tracking event and enqueues the post. The asynchronous result becomes either a SuccessModel,
 * after the cached draft is deleted, or a FailModel, both passed to the same callback.
 */
package com.branonex.libries.send.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.branonex.libries.send.upload.ForumService;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ApiResponse;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.draft.DraftCallback;
import com.branonex.libries.send.service.draft.DraftChangeListener;
import com.branonex.libries.send.stat.DraftStatsKt;
import com.branonex.libries.send.support.GsonHolder;
import com.branonex.libries.topic.compose.EventTracker;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentSender extends DraftSender<SuccessModel> {

    public CommentSender(Context context) {
        super(context);
    }

    @Override
    public void setListener(DraftChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides the base send so nothing is uploaded here: each image goes out under whatever URL
     * it already holds, and the audio value in getChannel is sent as it stands.
     */
    @Override
    public void send(@NonNull final ForumDraftModel draft, final DraftCallback<SuccessModel> callback) {
        callback.onDraftLoaded(draft);
        postDraft(draft, callback);
    }

    @Override
    public void postDraft(final ForumDraftModel draft, final DraftCallback<SuccessModel> callback) {
        // A cancelled sender reports failure with a null model instead of posting.
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // tid, content and quote are always present; tid and quote are stringified, so a status of
        // 0 is sent as "0".
        params.put("tid", String.valueOf(draft.getContent()));
        params.put("content", draft.getForumName());
        params.put("quote", String.valueOf(draft.getStatus()));
        if (!TextUtils.isEmpty(draft.getChannel())) {
            params.put("sound", draft.getChannel());
        }
        List<TopicImageModel> topicImages = draft.getTopicImages();
        // Images are keyed by position, e.g. two images give img[0], description[0], img[1],
        // description[1]; a blank description becomes an empty string rather than being left out.
        if (topicImages != null && topicImages.size() != 0) {
            for (int i = 0; i < topicImages.size(); i++) {
                params.put("img[" + i + "]", topicImages.get(i).getUrl());
                String desc = topicImages.get(i).getDescribe();
                desc = ClutilsCheck.isBlank(desc) ? "" : desc;
                params.put("description[" + i + "]", desc);
            }
        }
        if (!TextUtils.isEmpty(draft.getNickname())) {
            params.put("at_friend", draft.getNickname());
        }

        // The listener gets the same mutable map before the request is built, so any entries it
        // adds or changes are sent.
        if (listener != null) {
            listener.onDraftChanged(draft, params);
        }

        // Status 0 is tracked with the comment label and any other status with the reply label;
        // the success event below uses the same split.
        EventTracker.logAndTrack(context, DraftStatsKt.statEventName(draft), draft.getStatus() == 0 ? "评论" : "回复");

        // 异步执行请求
        ApiFactory.create(ForumService.class).postComment(params).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<JsonObject>> call, @NonNull Response<ApiResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    final ApiResponse<JsonObject> body = response.body();
                    // A body code of 1 means the post was accepted. The draft is then removed from
                    // the send cache before onSuccess so it is not resent, and the response data
                    // is re-serialized to a JSON string for the SuccessModel.
                    if (body.getCode() == 1) {
                        EventTracker.logAndTrack(context, DraftStatsKt.statEventName(draft), draft.getStatus() == 0 ? "评论成功" : "回复成功");

                        SendManager.getCache(context).deleteDraft(draft.getDraftId());
                        SuccessModel successModel = new SuccessModel(GsonHolder.getGson().toJson(body.getData()), draft);
                        callback.onSuccess(successModel);
                    } else {
                        // Any other code carries the server's code and message through to the
                        // callback.
                        FailModel failModel = new FailModel(body.getCode(), 4,
                                draft.getDraftId(), body.getMsg(), draft.getType());
                        callback.onFail(failModel);
                    }
                } else {
                    // An unsuccessful HTTP status and a transport failure in onFailure both
                    // produce the same network-error FailModel.
                    callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<JsonObject>> call, @NonNull Throwable t) {
                callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
            }
        });
    }
}
