/*
 * Sends an edited topic as a form map to the CommunityApi editTopic endpoint. postDraft copies
 * draft fields into request keys, reusing fields under other names: title as fid, content as tid,
 * location as title, forumName as content, channel as sound and nickname as at_friend. It adds the
 * images and the extra's cars, options, videos and tags, lets the listener add fields, then
 * enqueues the call and reports the result to the callback.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.api.CommunityApi;
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.GsonProvider;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.DraftSender;
import com.branonex.libries.send.service.draft.DraftCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SendTopicService extends DraftSender<TopicDetailResponse> {

    public SendTopicService(Context context) {
        super(context);
    }

    @Override
    public void postDraft(final ForumDraftModel draft, final DraftCallback<TopicDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // fid is sent only when non-empty, while tid and content are always put, even when null.
        if (!TextUtils.isEmpty(draft.getTitle())) {
            params.put("fid", draft.getTitle());
        }
        params.put("tid", draft.getContent());
        // title is put whenever location is non-null, so an empty string is still sent.
        if (draft.getLocation() != null) {
            params.put("title", draft.getLocation());
        }
        params.put("content", draft.getForumName());

        if (!TextUtils.isEmpty(draft.getChannel())) {
            params.put("sound", draft.getChannel());
        }
        if (!TextUtils.isEmpty(draft.getNickname())) {
            params.put("at_friend", draft.getNickname());
        }
        List<TopicImageModel> images = draft.getTopicImages();
        if (images != null && images.size() != 0) {
            // Images are indexed in list order: two images give img[0], description[0], img[1] and
            // description[1], and an empty description is sent as "".
            for (int i = 0; i < images.size(); i++) {
                params.put("img[" + i + "]", images.get(i).getUrl());
                String description = images.get(i).getDescribe();
                if (ClutilsCheck.isEmpty(description)) {
                    description = "";
                }
                params.put("description[" + i + "]", description);
            }
        }
        ForumDraftModel.DraftExtra extra = draft.getExtra();
        if (extra != null) {
            List<ForumCarModel> carModels = extra.getCars();
            // Car ids are joined with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9"
            // with vote_type "1".
            if (carModels != null && !carModels.isEmpty()) {
                params.put("vote_type", "1");
                StringBuilder numBuilder = new StringBuilder();
                Iterator<ForumCarModel> iterator = carModels.iterator();
                while (iterator.hasNext()) {
                    ForumCarModel carModel = iterator.next();
                    if (iterator.hasNext()) {
                        numBuilder.append(String.format("%s,", carModel.getCar_id()));
                    } else {
                        numBuilder.append(String.valueOf(carModel.getCar_id()));
                    }
                }
                params.put("yc_car_style_ids", numBuilder.toString());
            }

            List<String> options = extra.getKeywords();
            if (options != null && !options.isEmpty()) {
                // When both cars and keywords are present, this later put replaces vote_type with
                // "0"; the options go as a JSON array.
                params.put("vote_type", "0");
                String json = GsonProvider.getGson().toJson(options);
                params.put("optionText", json);
            }
            if (extra.getVideos() != null && !extra.getVideos().isEmpty()) {
                // Only the first short video path and the first long video path are sent.
                params.put("short_video", extra.getVideos().get(0).getPath());
            }

            if (extra.getPreviewVideos() != null && !extra.getPreviewVideos().isEmpty()) {
                params.put("long_video", extra.getPreviewVideos().get(0).getPath());
            }

            if (extra.getTagList() != null && !extra.getTagList().isEmpty()) {
                params.put("tags", GsonProvider.getGson().toJson(extra.getTagList()));
            }
        }
        // The listener runs after every built field, so fragment listeners can add or override
        // entries such as pub, classifty or del_sound before sending.
        if (listener != null) {
            listener.onDraftChanged(draft, params);
        }


        ApiFactory.create(CommunityApi.class)
                .editTopic(params).enqueue(new Callback<TopicDetailResponse>() {
            @Override
            public void onResponse(Call<TopicDetailResponse> call, Response<TopicDetailResponse> response) {
                if (response.isSuccessful()) {
                    TopicDetailResponse body = response.body();
                    // An HTTP success with code 1 counts as success; any other code fails with the
                    // server's message, and a non-2xx response fails with the network error text.
                    if (body.getCode() == 1) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFail(new FailModel(4, draft.getDraftId(), body.getMsg(), draft.getType()));
                    }
                } else {
                    callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
                }
            }

            @Override
            public void onFailure(Call<TopicDetailResponse> call, Throwable t) {
                // Transport failures produce the same FailModel as a non-2xx response, with code
                // 4, the draft id and the draft type.
                callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
            }
        });
    }
}
