/*
 * Drives a ReplyView for a news topic: it loads the topic through InfoPresenter and pages its
 * replies through PostPagerPresenter. It toggles the topic's admire state through TopicPresenter
 * or the other ReplyPresenter, depending on is_admire. Paging state lives in page and pos: a
 * loadType 3 load clears pos, and an empty pos marks a first page, where a RequestState
 * placeholder and the no-reply marker are handled. Replies posted locally are added to the view
 * and remembered, so that a loadType 4 reload can take them out again. Admire and reply actions
 * are passed to LoginUtils.loginWithSuccess instead of running directly.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.model.InfoPage;
import com.dratetia.libraries.clinfo.model.RequestState;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.ReplyView;

import com.dratetia.libraries.clinfo.ui.atlas.presenter.InfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.PostPagerPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.network.PostListRepository;
import com.dratetia.libraries.clinfo.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.ValueUtils;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clinfo.widget.ad.AdHelper;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clchelunhelper.common.LoginUtils;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ReplyPresenter {

    private final ReplyView<ReplyPresenter> view;
    private final Context context;
    private final PostPagerPresenter listSource;
    private final TopicPresenter admireSource;
    private final com.dratetia.libraries.clinfo.ui.atlas.presenter.ReplyPresenter replySource;
    private final InfoPresenter postSource;
    /**
     * Marker reply with pid "-2". It is added to the list when a first page has no replies and
     * removed whenever replies are present.
     */
    private final ReplyToMeModel floorModel;

    /**
     * Next page index passed to listSource; it grows by one each time a loaded page holds 17 or
     * more replies.
     */
    private int page;
    /**
     * Cursor returned by the last loaded page (infoPage.pos); null or empty means the next load is
     * treated as a first page.
     */
    private String pos;
    /**
     * Replies received locally through onReplyReceived. A loadType 4 load takes them out of the
     * view, as its pages bring them from the server.
     */
    private ArrayList<ReplyToMeModel> replies;

    public ReplyPresenter(Context context,
                          ReplyView<ReplyPresenter> view,
                          PostPagerPresenter listPresenter,
                          TopicPresenter admirePresenter,
                          com.dratetia.libraries.clinfo.ui.atlas.presenter.ReplyPresenter replyPresenter,
                          InfoPresenter infoPresenter) {
        this.view = view;
        this.context = context;
        this.listSource = listPresenter;
        this.admireSource = admirePresenter;
        this.replySource = replyPresenter;
        this.postSource = infoPresenter;
        floorModel = new ReplyToMeModel();
        floorModel.pid = String.valueOf(-2);
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    /**
     * Parses a stored counter: null, empty or non-numeric text such as "7a" yields 0 instead of
     * throwing.
     */
    private static int parseIntOrZero(String integer) {
        if (TextUtils.isEmpty(integer)) {
            return 0;
        }
        try {
            return Integer.parseInt(integer);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Plays the scale-fade animation on admireView, then sends one request chosen by
     * topic.is_admire: 1 goes to replySource, any other value to admireSource. The button stays
     * disabled until the request returns, whatever the outcome. Only code 1 flips is_admire and
     * the icon; other codes show the server message. A null topic does nothing.
     */
    private void toggleAdmire(final TopicResponse.Topic topic, final View admireView) {
        if(topic != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.clinfo_forum_zan_scale_fade_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the finished animation so that it does not stay attached to the view.
                    if (admireView.getAnimation() != null) {
                        admireView.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            admireView.startAnimation(anim);

            if (topic.is_admire == 1) {
                view.setAdmireEnabled(false);
                // 取消点赞
                replySource.setTopicId(topic.tid);
                replySource.loadReplies(new Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.setAdmireEnabled(true);
                        if (response.code == 1) {
                            topic.is_admire = 0;
                            view.setAdmireIcon(R.drawable.clinfo_bottom_zan_icon_v);
                        } else {
                            view.showMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.setAdmireEnabled(true);
                        view.onNetworkError();
                    }
                });
            } else {
                view.setAdmireEnabled(false);
                // 点赞
                admireSource.setTopicId(topic.tid);
                admireSource.loadTopic(new Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        view.setAdmireEnabled(true);
                        if (response.code == 1) {
                            topic.is_admire = 1;
                            view.setAdmireIcon(R.drawable.clinfo_ic_topic_admire_small);
                        } else {
                            view.showMessage(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.setAdmireEnabled(true);
                        view.onNetworkError();
                    }
                });
            }
        }
    }

    /**
     * Hands the topic to the view, or null when the call fails, the response or its data is null,
     * or code is not 1, so the view has a single failure path.
     */
    public void loadPost(String infoId) {
        postSource.setInfoId(infoId);
        postSource.loadInfo(new Callback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> response) {
                if (response == null || response.getData() == null || response.code != 1) {
                    view.onTopicLoaded(null);
                } else {
                    view.onTopicLoaded(response.getData());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onTopicLoaded(null);
            }
        });
    }

    /**
     * Only asks the view to reset itself; nothing is reloaded here.
     */
    public void refreshView() {
        view.onReset();
    }

    /**
     * loadType 3 clears pos so that the load starts again from the first page; loadType 1 and 3
     * clear the list before appending, 4 drops locally added replies, and 2, 5 and 6 scroll to
     * position 2 afterwards. page and pos carry over from the previous successful load.
     */
    public void loadPage(String topicId, Context context, int loadType) {
        if (loadType == 3) {
            pos = null;
        }
        listSource.setParams(topicId, context, loadType, page, pos);
        listSource.loadPage(new PostListRepository.ResultCallback<ApiResponse<InfoPage>>() {

            @Override
            public void onSuccess(ApiResponse<InfoPage> response) {
                // Tips and the refresh indicator are cleared for both success and server errors;
                // the network-error path only calls onNetworkError.
                view.dismissTips();
                view.finishRefresh();
                if (response.code != 1) {
                    // Only loadType 2 also shows the server message as a tip, in addition to
                    // showMessage.
                    if (loadType == 2) {
                        TipsUtils.show(ReplyPresenter.this.context, response.getMsg());
                    }
                    view.showMessage(response.getMsg());
                } else {
                    InfoPage infoPage = response.data;
                    if (infoPage == null) {
                        return;
                    }
                    List<ReplyToMeModel> postArray = infoPage.post;
                    // Example: 0 replies hides the footer, 10 replies removes it as the last page,
                    // and 17 replies advances page and keeps the footer.
                    if (postArray == null || postArray.size() == 0) {
                        view.hideLoadMore();
                    } else if (infoPage.post.size() < 17) {
                        view.removeLoadMore();
                    } else {
                        page++;
                        view.showLoadMore();
                    }
                    view.removeReply(floorModel);
                    // Raw list, because it mixes ReplyToMeModel items with a RequestState.
                    List values;
                    values = new ArrayList<>();
                    List<ReplyToMeModel> post = infoPage.post;
                    if (post != null) {
                        values.addAll(post);
                    }
                    // on the first page a placeholder item goes after the first reply
                    if (TextUtils.isEmpty(pos) && values.size() >= 1) {
                        // Example: replies [a, b, c] become [a, placeholder, b, c]; a page with no
                        // replies gets no placeholder.
                        values.add(1, new RequestState(AdHelper.nextForumReplyId()));
                    }

                    if (loadType == 1
                            || loadType == 3) {
                        view.clearReplies();
                    }
                    // 刷新之后，将评论的内容也刷新
                    if (loadType == 4
                            && replies != null) {
                        for (ReplyToMeModel post1 : replies) {
                            view.removeReply(post1);
                        }
                    }
                    // 显示楼主信息
                    if (infoPage.user != null) {
                        // User infos of this page are handed to the view as one map.
                        view.putUserInfos(infoPage.user);
                    }
                    // The no-post marker is shown only on a first page without replies.
                    if (values.size() > 0) {
                        if (TextUtils.isEmpty(pos)) {
                            view.removeReply(floorModel);
                        }
                    } else {
                        if (TextUtils.isEmpty(pos)) {
                            view.addReply(floorModel);
                        }
                    }

                    view.appendReplies(values);

                    // Quoted replies are stored by pid so that the view can show what each reply
                    // quotes.
                    if (response.getData().quote != null) {
                        for (Map.Entry<String, ReplyToMeModel> quote : response.getData().quote.entrySet()) {
                            view.putReply(quote.getKey(), quote.getValue());
                        }
                    }
                    // Stored only after the list is built, so the first-page checks above used the
                    // cursor from before this load.
                    pos = infoPage.pos;
                    // 刷新时使用
                    if (loadType == 1) {
                        view.finishRefresh();
                    }
                    if (loadType == 2
                            || loadType == 5
                            || loadType == 6) {
                        view.scrollToPosition(2);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onNetworkError();
            }
        });
    }

    /**
     * sendReply is passed as the success action of LoginUtils.loginWithSuccess rather than being
     * called directly.
     */
    public void replyAsync(String tid, int loadType) {
        LoginUtils.loginWithSuccess(context, () -> sendReply(tid, null, "回复", 0, loadType));
    }

    public void admireAsync(final TopicResponse.Topic topic, final View admireView) {
        LoginUtils.loginWithSuccess(context, () -> toggleAdmire(topic, admireView));
    }

    /**
     * Only a reply to the open topic (openTid equal to reply.tid) changes the list and the count.
     * For any reply, the input hint is reset and the stored "posts" counter rises by one: for
     * example, "7" becomes "8", and an unparsable or empty value becomes "1".
     */
    public void onReplyReceived(String openTid,
                                ReplyToMeModel reply,
                                ReplyTopicModel topicInfo,
                                Bundle bundle,
                                ReplyToMeModel quoteInfo,
                                Context context) {
        if (openTid != null && openTid.equals(reply.tid)) {
            // 增加 replyToMe
            view.setCommentCount(CountFormatter.formatCount(ValueUtils.parseIntOrDefault(topicInfo.posts, 0)));

            // Created lazily and kept so that a loadType 4 load can take these replies out again.
            if (replies == null) {
                replies = new ArrayList<>();
            }

            replies.add(reply);

            if (quoteInfo != null) {
                // The quoted reply is registered under reply.quote_pid so that the new item can
                // render its quote.
                view.putReply(reply.quote_pid, quoteInfo);
            }

            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        // Each bundle key is used as a uid, and each value must be a
                        // ClInfoUserInfo, or the cast throws ClassCastException.
                        view.putUserInfo(key, (ClInfoUserInfo) bundle.get(key));
                    }
                }
            }

            // The marker is removed before the reply is added, since the topic now has at least
            // one reply.
            view.removeReply(floorModel);

            view.addReply(reply);
        }
        view.setInputHint(" " + "回复楼主");
        UserInfoPrefs.putString(context, "posts",
                String.valueOf(parseIntOrZero(UserInfoPrefs.getString(context, "posts")) + 1));
    }

    public void onDestroy() {
        this.view.dismissTips();
    }

    private void sendReply(String topicId, String quotedPostId, String content, int beReplyUid, int loadType) {
    }
}
