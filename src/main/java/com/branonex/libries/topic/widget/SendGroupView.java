/*
 * Hosts a vertical list of post-editing blocks, each a SendContentView built from a TopicBody; an
 * image block holding the video view is created at construction. Added blocks are chained with
 * setNext to the previous last block, receive the stored photo picker and message handler, and
 * take focus. Setters for these, for fid and for @-friends fan out over every existing block.
 * Readers such as getSendContentModel, getAtCount and getAtFriend walk the children in order,
 * while text, hint and the first group of draft images go to the first block. Drafts and picked
 * images are split into blocks of at most BaseTopicSendFragment.defaultImageCount images.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.dratetia.support.clutils.util.ClutilsCheck;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.compose.PhotoPickHelper;
import com.branonex.libries.topic.compose.SendMsgController;
import com.branonex.libries.topic.draft.BaseTopicSendFragment;
import com.branonex.libries.topic.model.TopicBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendGroupView extends LinearLayout {

    /**
     * These point at the views of the most recent addImageItem call; restoreDraft, setHasImageAdd
     * and hasVideo act on them.
     */
    private SendImageView imageSendView;
    private SendVideoView videoView;
    private PhotoPickHelper photoUtils;
    private SendMsgController msgHandler;

    public SendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureSendView();
    }

    private void ensureSendView() {
        // A new block is added only when the layout is empty or its first child is not a
        // SendContentView. It is appended, so when other children exist it becomes the last child,
        // not the first.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof SendContentView)) {
            addImageItem(new TopicBody());
            // The block added here hides its delete control.
            getSendView().setDeleteVisible(false);
        }
    }

    private void scrollToBottom() {
        ScrollView scrollView = getScrollView();
        if (scrollView != null) {
            // The scroll distance is the content bottom plus bottom padding, minus the bottom of
            // the visible window. For example, child bottom 1500, padding 20, scrollY 400 and
            // height 800 give 1520 - 1200 = 320 pixels down.
            int offset = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                    + scrollView.getPaddingBottom();
            int scroll = scrollView.getScrollY() + scrollView.getHeight();
            scrollView.smoothScrollBy(0, offset - scroll);
        }
    }

    private ScrollView getScrollView() {
        // Only a direct ScrollView parent counts; any other parent gives null, and then no
        // scrolling happens.
        ViewParent parent = getParent();
        if (parent instanceof ScrollView) {
            return (ScrollView) parent;
        }
        return null;
    }

    @NonNull
    private SendContentView getSendView() {
        SendContentView view = null;
        int count = getChildCount();
        // Returns the first SendContentView child. If there is none, ensureSendView appends one
        // and the last child is cast, which relies on that child being a SendContentView.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                view = (SendContentView) child;
                break;
            }
        }
        if (view == null) {
            ensureSendView();
            view = (SendContentView) getChildAt(getChildCount() - 1);
        }
        return view;
    }

    public void addTextItem(TopicBody topicBody) {
        SendContentView view = new SendContentView(getContext());
        view.setContentModel(topicBody);
        // The new block gets whatever picker and handler are stored at this moment. Both are null
        // until setPhotoUtils and setMsgHandler are called, including for the block built in the
        // constructor.
        view.setImagePicker(photoUtils);
        view.setMsgHandler(msgHandler);
        // Linking happens only when the current last child is a block, so the blocks form a
        // forward chain in the order they were added.
        if (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            if (last instanceof SendContentView) {
                SendContentView lastView = (SendContentView) last;
                lastView.setNext(view);
            }
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.focusContent();
    }

    public void addImageItem(TopicBody topicBody) {
        SendImageView view = new SendImageView(getContext());
        // Each call replaces both references, so earlier image blocks are no longer reached by
        // restoreDraft or setHasImageAdd.
        this.videoView = view.videoView;
        imageSendView = view;
        view.setContentModel(topicBody);
        view.setImagePicker(photoUtils);
        view.setMsgHandler(msgHandler);
        if (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            if (last instanceof SendContentView) {
                SendContentView lastView = (SendContentView) last;
                lastView.setNext(view);
            }
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.focusContent();
    }

    public int getAtCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                count += sendView.contentEdit.getAtCount();
            }
        }
        return count;
    }

    public Map<String, String> getAtFriend() {
        Map<String,String> result = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                // Maps are merged in child order, so a key present in two blocks keeps the later
                // block's value.
                result.putAll(sendView.getAtFriend());

            }
        }
        return result;
    }

    public Editable getContentText() {
        // Only the first block's text is returned.
        return getSendView().getText();
    }

    public int getImgNum() {
        int count = 0;
        // With no blocks this returns 0. Otherwise it adds up the URL counts of all blocks,
        // skipping those whose URL list isNotEmpty rejects.
        if (getSendContentModel() == null || getSendContentModel().isEmpty()) {
            return count;
        }
        List<TopicBody> body = getSendContentModel();
        for (TopicBody topicBody : body) {
            if (ClutilsCheck.isNotEmpty(topicBody.getUrls())) {
                count = count + topicBody.getUrls().size();
            }
        }
        return count;
    }

    public List<TopicBody> getSendContentModel() {
        List<TopicBody> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                result.add(sendView.getModel());
            }
        }
        return result;
    }

    /**
     * 短视频View
     */
    public SendVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof  SendContentView) {
            // The 100 ms delay lets the new child be laid out before its bottom is measured. With
            // only one child, as when the constructor adds the first block, nothing scrolls.
            postDelayed(() -> {
                if (getChildCount() > 1) {
                    scrollToBottom();
                }
            }, 100);
        }
    }

    public void setFid(String fid) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                sendView.setFid(fid);
            }
        }
    }

    public void setHasImageAdd(boolean addImage) {
        // Acts on the newest image block; the constructor creates one, so this reference is set
        // after construction.
        imageSendView.setHasImageAdd(addImage);
    }

    public void setMsgHandler(SendMsgController msgHandler) {
        this.msgHandler = msgHandler;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                sendView.setMsgHandler(msgHandler);
            }
        }
    }

    public void setPhotoUtils(PhotoPickHelper photoUtils) {
        this.photoUtils = photoUtils;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                sendView.setImagePicker(photoUtils);
            }
        }
    }

    public void setText(CharSequence text) {
        getSendView().setText(text);
    }

    public void setTextHint(CharSequence hint) {
        getSendView().setTextHint(hint);
    }

    private List<TopicBody> toContentModels(List<ForumDraftModel.Image> images) {
        // Groups draft images into TopicBody models. A group closes after an image that has a
        // local path, or once it holds defaultImageCount images, and that local path becomes the
        // describe text of the next model. With a limit of 3, four images without local paths give
        // [a,b,c] and [d]. Exactly three give a second model with an empty URL list, because the
        // trailing model is always added.
        if (ClutilsCheck.isNotEmpty(images)) {
            List<TopicBody> data = new ArrayList<>();
            TopicBody model = new TopicBody();
            List<TopicBody.ImageUrl> urls = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ForumDraftModel.Image content = images.get(i);
                TopicBody.ImageUrl url = new TopicBody.ImageUrl();
                url.path = content.getUrl();
                url.url = content.getDescription();
                urls.add(url);
                boolean hasLocal = !TextUtils.isEmpty(content.getLocalPath());
                boolean isFull = urls.size() >= BaseTopicSendFragment.defaultImageCount;
                if (hasLocal | isFull) {
                    model.setUrls(urls);
                    urls = new ArrayList<>();
                    data.add(model);
                    model = new TopicBody();
                    model.setDescribe(content.getLocalPath());
                }
            }
            model.setUrls(urls);
            data.add(model);
            return data;
        }
        // Null tells addImages there is nothing to add.
        return null;
    }

    public void restoreDraft(ForumDraftModel draft) {
        ForumDraftModel.DraftExtra extra = draft.getExtra();
        // Without extra data nothing is restored. Only the first video and the first preview video
        // are used, each only when its entry and path are non-null.
        if (extra == null) return;

        if (extra.getVideos() != null && extra.getVideos().size() > 0
                && extra.getVideos().get(0) != null
                && extra.getVideos().get(0).getPath() != null) {
            videoView.setVideoPaths(extra.getVideos().get(0).getPath(), extra.extraTag);
        }

        if (extra.getPreviewVideos() != null && extra.getPreviewVideos().size() > 0
                && extra.getPreviewVideos().get(0) != null
                && extra.getPreviewVideos().get(0).getPath() != null) {
            videoView.setTransVideo(extra.getPreviewVideos().get(0).getPath());
        }
    }

    public void addImages(List<ForumDraftModel.Image> images) {
        List<TopicBody> models = toContentModels(images);
        if (models == null) return;

        // The first model replaces the content of the first block; every later model gets a new
        // block appended after the existing ones.
        for (int i = 0; i < models.size(); i++) {
            TopicBody model = models.get(i);
            if (i == 0) {
                getSendView().setContentModel(model);
            } else {
                addTextItem(model);
            }
        }
    }

    public void setAtFriend(Map<String, String> map) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView sendView = (SendContentView) child;
                sendView.setAtFriends(map);
            }
        }
    }

    public void insertAtFriend(String uid, String carName) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof SendContentView) {
                SendContentView sendContentView = (SendContentView) childAt;
                // Only the block whose editor has focus gets the link, and the loop stops there.
                // If no editor is focused, nothing is inserted.
                if (sendContentView.contentEdit.isFocused()) {
                    sendContentView.addRichLink(uid, carName);
                    break;
                }
            }
        }
    }

    /**
     * 添加列表图片路径
     */
    void addImagePaths(List<String> images) {
        // Splits the paths into blocks of up to defaultImageCount images, each appended through
        // addTextItem; with a limit of 3, seven paths give blocks of 3, 3 and 1. The do-while adds
        // one block with no images even for an empty list.
        do {
            TopicBody model = new TopicBody();
            List<TopicBody.ImageUrl> urls = new ArrayList<>();
            for (int i = 0; i < Math.min(BaseTopicSendFragment.defaultImageCount, images.size()); i++) {
                TopicBody.ImageUrl item = new TopicBody.ImageUrl();
                item.path = images.get(i);
                urls.add(item);
            }
            model.setUrls(urls);
            addTextItem(model);
            // subList is a view of the remaining paths, so each round continues from the first
            // path not yet placed.
            images = images.subList(Math.min(BaseTopicSendFragment.defaultImageCount, images.size()), images.size());
        } while (images.size() > 0);
    }

    public boolean hasVideo() {
        // False when no image block has set a video view, or when that view is not in short-video
        // mode.
        return videoView != null && videoView.isShortVideo;
    }
}
