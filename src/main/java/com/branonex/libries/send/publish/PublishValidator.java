/*
 * Static helpers for the post and reply screens. The validators check title, content and reply
 * input, show an error tip for the first rule that fails, and return false. buildReplyContent
 * flattens the group view's bodies into plain text plus an image list. saveDraft copies editor,
 * voice, vote, tag and video state into a draft model.
 */
package com.branonex.libries.send.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.support.GsonHolder;
import com.branonex.libries.send.support.TextLength;
import com.branonex.libries.topic.exception.TopicException;
import com.branonex.libries.topic.model.TopicBody;
import com.branonex.libries.topic.widget.SendChelunhuiView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendTagView;
import account.AccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖表单校验与草稿填充。
 */
public class PublishValidator {

    /**
     * Title is optional: when present after trimming it needs at least 4 characters and a weighted
     * length of at most 20. Content is required and, after trimming, may have a weighted length of
     * at most 3000. Example: the title "abc" fails with the minimum message, while a title of only
     * spaces is treated as absent.
     */
    public static boolean validateTitleAndContent(Context context, String title, String content) {
        title = title != null ? title.trim() : title;
        if (!TextUtils.isEmpty(title)) {
            if (title.length() < 4) {
                TipsUtils.showError(context, "标题不能少于4个字");
                return false;
            } else if (TextLength.weightedLength(title) > 20) {
                TipsUtils.showError(context, "标题不能多于20个字");
                return false;
            }
        }
        content = content != null ? content.trim() : content;
        if (TextUtils.isEmpty(content)) {
            TipsUtils.showError(context, "内容不能为空");
            return false;
        } else if (!TextUtils.isEmpty(content) && TextLength.weightedLength(content) > 3000) {
            TipsUtils.showError(context, "内容不能多于3000个字");
            return false;
        }
        return true;
    }

    /**
     * Sets one bit per outcome for the text, image and voice parts, then passes if any of the
     * three has usable input. Example: text of 3500 weighted characters plus one image passes,
     * because the image bit is set.
     */
    public static boolean validateReply(Context context, String content, List<?> images, Media voice) {
        final int textEmptyCheckValue = 0x1;
        final int textLengthCheckValue = 0x2;
        final int contentCheckValue = 0x4;
        final int imageCheckValue = 0x8;
        final int imageEmptyCheckValue = 0x10;
        final int voiceEmptyCheckValue = 0x20;
        final int voiceCheckValue = 0x40;
        final int textAllEmptyCheckValue = 0x80;

        int checkValue = 0;

        // Null or "" sets the plain empty bit; text that is only whitespace is told apart by the
        // all-empty bit.
        if (TextUtils.isEmpty(content)) {
            checkValue |= textEmptyCheckValue;
        } else {
            content = content.trim();
            if (TextUtils.isEmpty(content)) {
                checkValue |= textAllEmptyCheckValue;
            } else if (TextLength.weightedLength(content) > 3000) {
                checkValue |= textLengthCheckValue;
            } else {
                checkValue |= contentCheckValue;
            }
        }
        if (images == null || images.size() == 0) {
            checkValue |= imageEmptyCheckValue;
        } else {
            checkValue |= imageCheckValue;
        }

        if (voice == null) {
            checkValue |= voiceEmptyCheckValue;
        } else {
            checkValue |= voiceCheckValue;
        }

        // The empty branch is the pass case and falls through to return true.
        if ((checkValue & contentCheckValue) == contentCheckValue || ((checkValue & imageCheckValue) == imageCheckValue) || ((checkValue & voiceCheckValue) == voiceCheckValue)) {

        } else {
            // Message priority when nothing usable is present: too long, then whitespace only,
            // then the generic "at least one of text, image or voice". Example: "   " with no
            // images and no voice gives the whitespace message.
            if ((checkValue & textLengthCheckValue) == textLengthCheckValue) {
                TipsUtils.showError(context, "回复内容不能多于3000个字");
            } else if ((checkValue & textAllEmptyCheckValue) == textAllEmptyCheckValue) {
                TipsUtils.showError(context, "回复内容不能全为空字符");
            } else {
                TipsUtils.showError(context, "回复内容为（文字、图片、语音)中至少一种");
            }
            return false;
        }

        return true;
    }

    @NonNull
    public static Pair<String, List<TopicImageModel>> buildReplyContent(SendGroupView groupView) {
        // The first body's text starts the reply text. Each later body's text goes to the reply
        // text, newline-separated, until an image has been collected; after that it goes to the
        // latest image's description. Example: bodies A (one image), B, C give text "A" and one
        // image described "B\nC".
        List<TopicBody> topicBodyList = groupView.getSendContentModel();
        StringBuilder stringBuilder = new StringBuilder();
        List<TopicImageModel> topicImages = new ArrayList<>();
        for (int i = 0; i < topicBodyList.size(); i++) {
            TopicBody body = topicBodyList.get(i);
            if (i > 0) {
                if (!topicImages.isEmpty()) {
                    TopicImageModel target = topicImages.get(topicImages.size() - 1);
                    StringBuilder temp = new StringBuilder(target.getDescribe() == null ? "" : target.getDescribe());
                    // Adds the newline separator only when the image already has a description, so
                    // the first appended text has no leading newline.
                    if (temp.length() == 0) {
                        temp.append(body.getDescribe() == null ? "" : body.getDescribe());
                    } else {
                        temp.append("\n");
                        temp.append(body.getDescribe() == null ? "" : body.getDescribe());
                    }
                    target.setDescribe(temp.toString());
                } else {
                    stringBuilder.append("\n");
                    stringBuilder.append(body.getDescribe() == null ? "" : body.getDescribe());
                }
            } else {
                stringBuilder.append(body.getDescribe() == null ? "" : body.getDescribe());
            }
            // Images are collected after this body's text is placed, so a body's own text never
            // becomes the description of its own image.
            if (body.getUrls() != null && !body.getUrls().isEmpty()) {
                for (TopicBody.ImageUrl bodyUrl : body.getUrls()) {
                    TopicImageModel topicImageModel = new TopicImageModel();
                    topicImageModel.setUrl(bodyUrl.url);
                    topicImageModel.setPath(bodyUrl.path);
                    topicImages.add(topicImageModel);
                }
            }
        }
        // Never null; with no bodies it returns "" and an empty list.
        return new Pair<>(stringBuilder.toString(), topicImages);
    }

    /**
     * 填充草稿模型。
     *
     * @param videoFailReturnFalse 转码异常时：true 清除视频并继续；false 且错误码为 0 时弹窗提示并返回 false
     */
    public static boolean saveDraft(Context context, ForumDraftModel model,
                                    SendChelunhuiView chelunhuiView, RichEditText contentEditText,
                                    SendGroupView groupView, SendMsgView sendMsgView,
                                    int maxImageCount, Pair<String, List<TopicImageModel>> contentPair,
                                    boolean videoFailReturnFalse) {
        // A null model returns false before anything else. The view arguments and contentPair are
        // dereferenced without checks.
        if (model == null) {
            return false;
        }
        // The setters receive values as written here (editor text under setLocation, fid under
        // setTitle, user id under setSummary, voice URL and duration under setCarSeries and
        // setCarId), so changing a pairing moves that value within the saved draft.
        String location = contentEditText.getOriginalText().toString();
        String content = contentPair.first;
        SendTagView tagView = sendMsgView.getSendTagView();
        // Trimming removes a trailing space, so one space is added back when the last mention span
        // in the group view's text ends at its final character.
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
            Editable editable = groupView.getContentText();
            MentionSpan[] mentionSpans = editable.getSpans(0, editable.length(), MentionSpan.class);
            if (mentionSpans.length != 0 && editable.getSpanEnd(mentionSpans[mentionSpans.length - 1]) == editable.length()) {
                content += " ";
            }
        }
        model.setLocation(location);
        model.setForumName(content);
        model.setTimestamp(System.currentTimeMillis());
        model.setTopic(chelunhuiView.getFName());
        model.setTitle(chelunhuiView.getFid());
        model.setTopicImages(contentPair.second);
        model.setMaxImageCount(maxImageCount);
        model.setSummary(AccountHelper.getUid(context));
        // Voice fields are left untouched when no voice is recorded.
        Media mediaData = sendMsgView.getVoiceView().getMediaData();
        if (mediaData != null) {
            model.setCarSeries(mediaData.getUrl());
            model.setCarId(mediaData.getVoiceTime());
        }
        model.setNickname(GsonHolder.getGson().toJson(groupView.getAtFriend()));
        // Cars, keywords and tags are set on the extra only when non-empty; otherwise the extra
        // keeps its defaults.
        ForumDraftModel.DraftExtra extra = new ForumDraftModel.DraftExtra();
        List<ForumCarModel> cars = sendMsgView.getRankView().getVoteCars();
        if (cars != null && !cars.isEmpty()) {
            extra.setCars(cars);
        }
        List<String> keywords = sendMsgView.getRankView().getVoteText();
        if (keywords != null && !keywords.isEmpty()) {
            extra.setKeywords(keywords);
        }
        ArrayList<com.branonex.libries.topic.model.TagModel> tags = tagView.getTags();
        if (tags != null && !tags.isEmpty()) {
            extra.setTagList(tags);
        }

        // A ready video path takes precedence; only without it is the transcoding path read, and
        // that read can throw TopicException.
        String videoPath = groupView.getVideoView().getPath();
        if (!TextUtils.isEmpty(videoPath)) {
            List<ForumDraftModel.VideoPath> videos = new ArrayList<>();
            ForumDraftModel.VideoPath video = new ForumDraftModel.VideoPath();
            video.setPath(videoPath);
            videos.add(video);
            extra.setVideos(videos);
        } else {
            extra.setVideos(null);
            try {
                String transPath = groupView.getVideoView().getTransPath();
                if (!TextUtils.isEmpty(transPath)) {
                    List<ForumDraftModel.VideoPath> videos = new ArrayList<>();
                    ForumDraftModel.VideoPath video = new ForumDraftModel.VideoPath();
                    video.setPath(transPath);
                    videos.add(video);
                    extra.setPreviewVideos(videos);
                } else {
                    extra.setPreviewVideos((List<ForumDraftModel.VideoPath>) null);
                }
            } catch (TopicException exception) {
                exception.printStackTrace();
                // With videoFailReturnFalse true the video view is reset and saving continues.
                // With false and code 0 a dialog is shown and false is returned. With false and
                // any other code saving continues.
                if (videoFailReturnFalse) {
                    groupView.getVideoView().reset();
                } else if (exception.getCode() == 0) {
                    DialogFactory.createBuilder(context)
                            .setTitle("转码提示")
                            .setMessage(exception.getMessage())
                            .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                            .setCancelable(true)
                            .create()
                            .show();
                    // Returns with the other fields already written to the model but before
                    // setExtra, so that model has no new extra.
                    return false;
                }
            }
        }

        // Reached on every path except the code-0 dialog, which is the only failure after the null
        // check.
        model.setExtra(extra);

        return true;
    }
}
