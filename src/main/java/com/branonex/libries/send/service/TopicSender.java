/*
 * Builds the form for a new topic post from a draft whose attachments were uploaded by the base
 * chain, and sends it. postDraft maps draft fields and the draft extra to parameters, adds the
 * cached city code when allowed, hands the map to the listener and enqueues the post. On a body
 * code of 1 the cached draft is deleted and the response data is returned in a SuccessModel; other
 * outcomes become FailModels. Both result models carry the classifty value taken from the map that
 * was sent.
 */
package com.branonex.libries.send.service;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.GsonProvider;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.location.LocationCache;
import com.branonex.libries.topic.state.SendPrefs;
import com.branonex.libries.send.upload.ForumService;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ApiResponse;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.draft.DraftCallback;
import com.branonex.libries.send.service.draft.DraftChangeListener;
import com.branonex.libries.send.support.GsonHolder;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopicSender extends DraftSender<SuccessModel> {

    public TopicSender(Context context) {
        super(context);
    }

    @Override
    public void setListener(DraftChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void postDraft(final ForumDraftModel draft, final DraftCallback<SuccessModel> callback) {
        // As in the other stages, a cancelled sender fails with a null model.
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // Optional fields are added only when non-empty: getLocation goes out as title, getTitle
        // as fid, and getChannel, the uploaded audio URL, as sound.
        if (!TextUtils.isEmpty(draft.getLocation())) {
            params.put("title", draft.getLocation());
        }
        // 内容
        params.put("content", draft.getForumName());
        if (!TextUtils.isEmpty(draft.getTitle())) {
            params.put("fid", draft.getTitle());
        }
        if (!TextUtils.isEmpty(draft.getChannel())) {
            params.put("sound", draft.getChannel());
        }

        // classifty is fixed at 1 here and read back from the map in the response handler.
        params.put("classifty", String.valueOf(1));

        List<TopicImageModel> topicImages = draft.getTopicImages();
        // Images use the same indexed keys as comments and rely on the URLs set during the image
        // upload stage.
        if (topicImages != null && topicImages.size() != 0) {
            for (int i = 0; i < topicImages.size(); i++) {
                params.put("img[" + i + "]", topicImages.get(i).getUrl());
                String desc = topicImages.get(i).getDescribe();
                desc = ClutilsCheck.isBlank(desc) ? "" : desc;
                params.put("description[" + i + "]", desc);
            }
        }

        int position = draft.getPosition();
        // The city code comes from the cached location and is left out when none is stored or
        // the user turned the city off.
        String cityCode = LocationCache.getCityCode(context);
        if (!TextUtils.isEmpty(cityCode) && SendPrefs.getUploadCity(context)) {
            params.put("gd_citycode", cityCode);
        }
        // pub is added only for position 1; other positions send nothing.
        if (position == 1) {
            params.put("pub", String.valueOf(position));
        }
        if (!TextUtils.isEmpty(draft.getNickname())) {
            params.put("at_friend", draft.getNickname());
        }
        ForumDraftModel.DraftExtra draftExtra = draft.getExtra();
        if (draftExtra != null) {
            if (!TextUtils.isEmpty(draftExtra.getLabel())) {
                params.put("ask_tag", draftExtra.getLabel());
            }
            if (!TextUtils.isEmpty(draftExtra.getCategory())) {
                params.put("user_ask_tag", draftExtra.getCategory());
            }

            List<ForumCarModel> cars = draftExtra.getCars();
            // Car ids are joined with commas and no trailing comma, e.g. cars 12, 34 and 56 give
            // "12,34,56", and vote_type is set to 1.
            if (cars != null && !cars.isEmpty()) {
                params.put("vote_type", String.valueOf(1));
                StringBuilder carIds = new StringBuilder();
                Iterator<ForumCarModel> iterator = cars.iterator();
                while (iterator.hasNext()) {
                    ForumCarModel carModel = iterator.next();
                    // A comma follows every id that has another after it, so a single car gives
                    // just its id.
                    if (iterator.hasNext()) {
                        carIds.append(String.format("%s,", carModel.getCar_id()));
                    } else {
                        carIds.append(String.valueOf(carModel.getCar_id()));
                    }
                }
                params.put("yc_car_style_ids", carIds.toString());
            }
            List<String> keywords = draftExtra.getKeywords();
            // Keywords are sent as a JSON array with vote_type 0. Because this put comes after the
            // car block, a draft with both cars and keywords is sent with vote_type 0.
            if (keywords != null && !keywords.isEmpty()) {
                params.put("vote_type", String.valueOf(0));
                params.put("optionText", GsonHolder.getGson().toJson(keywords));
            }
            if (!TextUtils.isEmpty(draftExtra.getSourceName())) {
                params.put("feature_id", draftExtra.getSourceName());
            }
            // Only the first video is read, which uploadVideo leaves as the sole entry. A
            // non-empty thumbnail means the upload result is there, so it is sent as the id;
            // otherwise the path is sent as it stands.
            if (draftExtra.getVideos() != null && !draftExtra.getVideos().isEmpty()) {
                if (!TextUtils.isEmpty(draftExtra.getVideos().get(0).getThumbnail())) {
                    params.put("short_video_id", draftExtra.getVideos().get(0).getThumbnail());
                } else {
                    params.put("short_video", draftExtra.getVideos().get(0).getPath());
                }
            }
            // Preview videos follow the same rule under the long_video keys.
            if (draftExtra.getPreviewVideos() != null && !draftExtra.getPreviewVideos().isEmpty()) {
                if (!TextUtils.isEmpty(draftExtra.getPreviewVideos().get(0).getThumbnail())) {
                    params.put("long_video_id", draftExtra.getPreviewVideos().get(0).getThumbnail());
                } else {
                    params.put("long_video", draftExtra.getPreviewVideos().get(0).getPath());
                }
            }
            if (draftExtra.getTagList() != null && !draftExtra.getTagList().isEmpty()) {
                params.put("tags", GsonProvider.getGson().toJson(draft.getExtra().getTagList()));
            }

        }

        // The listener receives the live map before the request is created, so it can still add or
        // change parameters.
        if (listener != null) {
            listener.onDraftChanged(draft, params);
        }
        // 异步执行请求
        ApiFactory.create(ForumService.class).postTopic(params).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    final ApiResponse<JsonObject> body = response.body();
                    // classifty is parsed from the map as it was sent, so a listener's change is
                    // reflected. A missing or non-numeric value throws, the exception is ignored,
                    // and the default of 1 remains.
                    int classifty = 1;
                    try {
                        classifty = Integer.parseInt(params.get("classifty"));
                    } catch (Throwable e) {
                        // ignore
                    }
                    // As for comments, 1 is the success code, and the draft is removed from the
                    // send cache before onSuccess.
                    if (body.getCode() == 1) {
                        SendManager.getCache(context).deleteDraft(draft.getDraftId());
                        SuccessModel model = new SuccessModel(GsonHolder.getGson().toJson(body.getData()), draft);
                        model.setClassifty(classifty);
                        callback.onSuccess(model);
                    } else {
                        FailModel failModel = new FailModel(body.getCode(), 4,
                                draft.getDraftId(), body.getMsg(), draft.getType());
                        failModel.setClassifty(classifty);
                        callback.onFail(failModel);
                    }
                } else {
                    // HTTP errors and transport failures share one network-error FailModel without
                    // a classifty.
                    callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                callback.onFail(new FailModel(4, draft.getDraftId(), "网络错误", draft.getType()));
            }
        });
    }
}
