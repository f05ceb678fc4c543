/*
 * Runs a draft's attachments through a fixed chain of asynchronous uploads before handing it to a
 * subclass's postDraft. send starts with the images, uploading them one at a time and writing each
 * returned URL back into the draft. It then uploads the audio file and then the first video, and
 * each stage calls the next from its network callback. Every stage first checks the shared
 * volatile cancel flag and reports a null failure when it is set, and a failed stage ends the
 * chain with a FailModel. Because uploaded URLs are stored on the draft, a resend skips what
 * already succeeded, and since imageIndex is per-instance state, one sender serves one send at a
 * time.
 */
package com.branonex.libries.send.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratetia.support.cldata.ApiFactory;
import com.branonex.libries.send.api.AudioApi;
import com.branonex.libries.send.upload.UploadApi;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ApiResponse;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.draft.DraftCallback;
import com.branonex.libries.send.service.draft.DraftChangeListener;
import com.branonex.libries.topic.compose.UrlUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class DraftSender<T> {
    protected Context context;
    /**
     * Subclasses notify it with the finished parameter map just before the post request.
     */
    protected DraftChangeListener listener;
    /**
     * Position of the next image to handle; send resets it, and it advances only once an image has
     * a URL.
     */
    protected int imageIndex;
    /**
     * Declared volatile so that a cancel from one thread is seen by network callbacks on another.
     * Nothing resets it, so once cancelled the sender fails every later stage and send.
     */
    private volatile boolean cancelled;

    public DraftSender(Context context) {
        this.context = context;
    }

    public void setListener(DraftChangeListener listener) {
        this.listener = listener;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 发送草稿
     */
    public void send(@NonNull final ForumDraftModel draft, final DraftCallback<T> callback) {
        // The callback learns of the draft before any cancel check, so it receives onDraftLoaded
        // even from a sender that is already cancelled.
        callback.onDraftLoaded(draft);
        this.imageIndex = 0;
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        List<TopicImageModel> topicImages = draft.getTopicImages();
        // With no images the chain starts at the audio stage.
        if (topicImages != null && topicImages.size() != 0) {
            uploadImages(draft, callback);
        } else {
            uploadAudio(draft, callback);
        }
    }

    /**
     * Last stage of the chain; implementations build and send the request and report the outcome
     * through the callback.
     */
    public abstract void postDraft(final ForumDraftModel draft, final DraftCallback<T> callback);

    private void uploadImages(@NonNull final ForumDraftModel draft, final DraftCallback<T> callback) {
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        final List<TopicImageModel> images = draft.getTopicImages();
        // send only enters here with a non-empty list, and each step recurses only while the
        // advanced index is still below the size, so imageIndex stays in range.
        final TopicImageModel imageModel = images.get(imageIndex);
        File file = null;
        if (!TextUtils.isEmpty(imageModel.getPath())) {
            file = new File(imageModel.getPath());
        }

        // One-based number used in error messages, e.g. a failure at imageIndex 2 is reported as
        // image 3.
        final int index = imageIndex + 1;
        // An image that already has a URL, such as one uploaded by an earlier attempt, is skipped
        // without a request. For example, with three images where only the first has a URL,
        // imageIndex moves to 1 and the second image is uploaded next.
        if (!TextUtils.isEmpty(imageModel.getUrl())) {
            if (++imageIndex >= images.size()) {
                uploadAudio(draft, callback);
            } else {
                uploadImages(draft, callback);
            }
            return;
        }
        // This check comes after the URL test, so a missing local file only matters for images not
        // yet uploaded.
        if (file == null || !file.exists()) {
            callback.onFail(new FailModel(-1, 4,
                    -1, "图片上传失败 第" + (index) + "张图片不存在", draft.getType()));
            return;
        }
        try {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part file1 = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            // 异步执行请求
            ApiFactory.create(UploadApi.class).uploadFile(1, 1, file1).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject body = response.body();
                        // The upload endpoint signals success with code 0, unlike the post
                        // requests in the subclasses, which expect 1.
                        int code = body.get("code").getAsInt();
                        if (code != 0) {
                            callback.onFail(new FailModel(4, -1, body.get("msg").getAsString(), draft.getType()));
                            return;
                        }

                        JsonObject json = body.getAsJsonObject("data");
                        String url = json.get("file").getAsString();
                        // postDraft later reads this URL from the shared image model as img[i],
                        // and a retry uses it to skip this image.
                        imageModel.setUrl(url);
                        // The next image or stage starts only from inside this callback, so
                        // uploads run strictly one after another.
                        if (++imageIndex >= images.size()) {
                            uploadAudio(draft, callback);
                        } else {
                            uploadImages(draft, callback);
                        }
                    } else {
                        FailModel failModel = new FailModel(2, -1,
                                "图片上传失败 " + index + " :网络错误 -" + response.code() + "-" + response.message(), draft.getType());
                        callback.onFail(failModel);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    callback.onFail(new FailModel(-1, 4, -1,
                            "图片上传失败 " + index + " t:" + Log.getStackTraceString(t), draft.getType()));
                }
            });
        } catch (Exception e) {
            // The catch covers exceptions thrown while building or enqueuing the request; errors
            // raised later inside the callbacks do not reach it.
            callback.onFail(new FailModel(-1, 4, -1,
                    "图片上传失败 " + index + " e:" + Log.getStackTraceString(e), draft.getType()));
        }
    }

    private void uploadAudio(final ForumDraftModel draft, final DraftCallback<T> callback) {
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        // A non-empty getChannel already holds the uploaded audio URL, so the audio step is
        // skipped. An empty getCarSeries means there is no audio file.
        if (!TextUtils.isEmpty(draft.getChannel())) {
            uploadVideo(draft, callback);
            return;
        }
        if (TextUtils.isEmpty(draft.getCarSeries())) {
            uploadVideo(draft, callback);
            return;
        }
        // getCarSeries is treated as a local file path, and getCarId is sent along with the
        // upload.
        final File file = new File(draft.getCarSeries());
        if (!file.exists()) {
            callback.onFail(new FailModel(4, draft.getDraftId(), "音频文件没有找到", draft.getType()));
            return;
        }

        int carId = draft.getCarId();
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part file1 = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiFactory.create(AudioApi.class).upload(carId, file1).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    ApiResponse<JsonObject> body = response.body();
                    if (body.getCode() == 0) {
                        JsonObject data = body.getData();
                        final String url = data.get("file").getAsString();
                        // postDraft sends the URL stored in getChannel as sound, and a retry skips
                        // this upload because the value is set.
                        draft.setChannel(url);

                        uploadVideo(draft, callback);
                    } else {
                        callback.onFail(new FailModel(4, draft.getDraftId(), body.getMsg(), draft.getType()));
                    }
                } else {
                    callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
            }
        });
    }

    private void uploadVideo(final ForumDraftModel draft, final DraftCallback<T> callback) {
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        // Only the first entry of getVideos, or of getPreviewVideos when there are no videos, is
        // used. It is copied into a fresh VideoPath, and the list is cleared and refilled with
        // that copy alone. Extra entries are dropped, and the setters called in the upload
        // callbacks change the object the draft holds.
        ForumDraftModel.VideoPath videoPath = new ForumDraftModel.VideoPath();
        if (draft.getExtra().getVideos() != null && !draft.getExtra().getVideos().isEmpty()) {
            videoPath.copyFrom(draft.getExtra().getVideos().get(0));
            draft.getExtra().getVideos().clear();
            draft.getExtra().getVideos().add(videoPath);
        } else {
            if (draft.getExtra().getPreviewVideos() != null && !draft.getExtra().getPreviewVideos().isEmpty()) {
                videoPath.copyFrom(draft.getExtra().getPreviewVideos().get(0));
                draft.getExtra().getPreviewVideos().clear();
                draft.getExtra().getPreviewVideos().add(videoPath);
            }
        }
        // With no video path there is nothing to upload.
        if (TextUtils.isEmpty(videoPath.getPath())) {
            postDraft(draft, callback);
            return;
        }
        // A non-zero order, set to 1 after a successful upload, or a path that is already an http
        // URL means the video is on the server, so the draft is posted directly.
        if (videoPath.getOrder() != 0 || UrlUtils.isHttpUrl(videoPath.getPath())) {
            postDraft(draft, callback);
            return;
        }
        final File videoFile = new File(videoPath.getPath());
        if (!videoFile.exists()) {
            callback.onFail(new FailModel(4, draft.getDraftId(), "视频文件没有找到", draft.getType()));
            return;
        }
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", videoFile.getName(), requestFile);
        // A null extraTag sends the file through uploadThumbPart, whose result goes into the
        // thumbnail; otherwise uploadVideoPart stores the result in the path. TopicSender then
        // sends a non-empty thumbnail as short_video_id or long_video_id, and the path otherwise.
        if (draft.getExtra().extraTag == null) {
            uploadThumbPart(draft, file, videoPath, callback);
        } else {
            uploadVideoPart(draft, file, videoPath, callback);
        }
    }

    private void uploadVideoPart(final ForumDraftModel draft, MultipartBody.Part file, final ForumDraftModel.VideoPath videoPath,
                                 final DraftCallback<T> callback) {
        ApiFactory.create(UploadApi.class).uploadFile(1, 32, file).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body.get("code").getAsInt() == 0) {
                        JsonObject data = body.getAsJsonObject("data");
                        final String videoUrl = data.get("file").getAsString();
                        // Replacing the local path with the returned value and setting order to 1
                        // marks the video as uploaded for any later send.
                        videoPath.setPath(videoUrl);
                        videoPath.setOrder(1);
                        postDraft(draft, callback);
                    } else {
                        callback.onFail(new FailModel(2, draft.getDraftId(), body.get("msg").getAsString(), draft.getType()));
                    }
                } else {
                    callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
            }
        });
    }

    private void uploadThumbPart(final ForumDraftModel draft, MultipartBody.Part file, final ForumDraftModel.VideoPath videoPath,
                                 final DraftCallback<T> callback) {
        ApiFactory.create(UploadApi.class).uploadFile(1, 34, file).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body.get("code").getAsInt() == 0) {
                        JsonObject data = body.getAsJsonObject("data");
                        final String videoUrl = data.get("file").getAsString();
                        // The local path is kept here, and the returned value goes into the
                        // thumbnail, with order 1 marking the upload as done.
                        videoPath.setThumbnail(videoUrl);
                        videoPath.setOrder(1);
                        postDraft(draft, callback);
                    } else {
                        callback.onFail(new FailModel(2, draft.getDraftId(), body.get("msg").getAsString(), draft.getType()));
                    }
                } else {
                    callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new FailModel(2, draft.getDraftId(), "网络不给力", draft.getType()));
            }
        });
    }
}
