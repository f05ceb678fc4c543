/*
 * Drives an image-gallery screen for one topic. loadInfo fetches the topic detail, caches it in
 * the topic field and hands it to the AtlasActions view; later calls read that cached topic.
 * selectImage turns a page position into the caption, a position counter and the title. Other
 * methods pass share, fade, alpha and navigation requests to the view, or open the reply and
 * gallery screens. Several topic-dependent methods do nothing, or blank the view, until a load has
 * succeeded.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity;
import com.dratetia.libraries.clinfo.ui.atlas.InfoReplyActivity;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.InfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.ReplyPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.AtlasActions;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.TitleReceiver;
import com.dratetia.support.clchelunhelper.common.LoginManager;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AtlasPresenter {

    private final AtlasActions<AtlasPresenter> presenter;
    private final InfoPresenter loader;
    private final AppCourierClient courier;
    private final Context context;

    /**
     * Caption receiver set by setImageView; selectImage does nothing while it is null.
     */
    private TitleReceiver imageView;

    /**
     * Last successfully loaded topic; a failed later load leaves it unchanged.
     */
    private TopicResponse topic;

    public AtlasPresenter(Activity context, AtlasActions<AtlasPresenter> atlasPresenter, InfoPresenter detailDataPresenter, TopicPresenter topicPresenter, ReplyPresenter replyPresenter) {
        courier = CourierManager.getInstance().getModule(AppCourierClient.class);
        this.context = context;
        loader = detailDataPresenter;
        presenter = atlasPresenter;
    }

    public void loadInfo(String infoId) {
        loader.setInfoId(infoId);
        loader.loadInfo(new Callback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> data) {

                // Only code 1 with a non-null payload counts as success; anything else, like a
                // request error, shows an empty topic.
                if (data == null || data.getData() == null || data.code != 1) {
                    presenter.showTopic(null);
                    return;
                }

                topic = data.getData();
                presenter.showTopic(data.getData());
            }

            @Override
            public void onError(Throwable error) {
                presenter.showTopic(null);
            }
        });
    }

    public void showPage(int pos) {
        presenter.prepareImageShare(topic, pos);
    }

    public void selectImage(int position) {
        if (imageView == null) {
            return;
        }

        // A position past the end, or a missing topic or image list, blanks caption, counter and
        // title and disables navigation.
        if (topic == null || topic.topic == null || topic.topic.img == null || topic.topic.img.size() <= position) {
            imageView.onTitleReceived("");
            presenter.setCount("");
            presenter.setTitle("");
            updateNavigation(false, position);
            return;
        }

        imageView.onTitleReceived(topic.topic.img.get(position).description);
        int size = topic.topic.img.size();
        // The counter is one-based: position 0 of 5 images shows "1/5".
        presenter.setCount((position + 1) + "/" + size);
        presenter.setTitle(topic.topic.title);

        updateNavigation(true, position);
    }

    public void setTitle(String title) {
        presenter.setContent(title);
    }

    public void setImageView(TitleReceiver imageView) {
        this.imageView = imageView;
    }

    public void replyAt(final int position) {


        // The reply step is passed to LoginManager as its login-success callback rather than run
        // directly.
        LoginManager.requireLogin(context, new LoginManager.LoginResultCallback() {
            @Override
            public void onLoginSuccessful() {
                handleLoadResult(null, "", 0, position);
            }
        });
    }

    public void refresh() {
        presenter.fadeOutViews();
    }

    public void handleLoadResult(String topicId, String viewToken, int code, int position) {
        if (topic == null || topic.topic == null) {
            return;
        }
    }

    public void bindTopic() {
        presenter.prepareShare(topic);
    }

    public void openReplies() {
        // The reply screen opens only once a topic has been loaded.
        if (topic != null && topic.topic != null) {
            InfoReplyActivity.start(context, topic.topic, 102);
        }
    }

    public void checkCourierReady(View v) {
        if (courier == null) {
        }
    }

    public void openAtlas(String categoryId) {
        // The cast holds because the constructor takes an Activity; finish only schedules closing,
        // so the same context can still start the new gallery, which replaces this screen.
        EventTracker.track(context,"","图集_更多阅读");
        ((Activity)context).finish();
        InfoAtlasActivity.start(context, categoryId);
    }

    public void setProgress(float radio) {
        presenter.setViewsAlpha(radio);
    }


    private void updateNavigation(boolean enabled, int position) {
        presenter.updateNavigation(enabled, position);
    }

    public void onReplyAdded(ReplyToMeModel reply, ReplyTopicModel replyList) {
        // All three tids must match, so a reply for another topic or an unrelated reply list is
        // ignored.
        if (topic == null || topic.topic == null || !TextUtils.equals(replyList.tid, reply.tid) || !TextUtils.equals(topic.topic.tid, reply.tid)) {
            return;
        }

        try {
            // The raw posts text is shown before parsing, so "12" sets the count to 12, but a
            // non-numeric value still updates the label while leaving the stored count unchanged
            // and not opening the reply screen.
            presenter.setCommentText(replyList.posts);
            topic.topic.posts = Integer.parseInt(replyList.posts);
            InfoReplyActivity.start(context, topic.topic, 102);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
