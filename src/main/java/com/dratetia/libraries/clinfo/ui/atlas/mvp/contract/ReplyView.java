package com.dratetia.libraries.clinfo.ui.atlas.mvp.contract;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

/**
 * The reply list of a news topic as its presenter P drives it: the topic's admire state and
 * reply count, the pages of replies with their authors and quoted replies, load-more footer,
 * input hint, share panel and tips.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ReplyView<P> {

    /** The topic has loaded (null when it failed); the first page of replies follows. */
    void onTopicLoaded(TopicResponse response);

    void onReset();

    void showMessage(String message);

    void dismissTips();

    void onNetworkError();

    void finishRefresh();

    void setInputHint(String hint);

    void setCommentCount(String replyTotal);

    void setAdmireIcon(int id);

    void setAdmireEnabled(boolean enable);

    /**
     * The list may hold a RequestState despite the element type; ReplyPresenter inserts it on the
     * first page.
     */
    void appendReplies(List<ReplyToMeModel> replies);

    void addReply(ReplyToMeModel model);

    void removeReply(ReplyToMeModel model);

    void clearReplies();

    /** A quoted reply, by its pid. */
    void putReply(String pid, ReplyToMeModel model);

    void putUserInfo(String uid, ClInfoUserInfo userInfo);

    void putUserInfos(Map<String, ClInfoUserInfo> userInfoMap);

    /** More pages follow. */
    void showLoadMore();

    /** The last page has loaded. */
    void removeLoadMore();

    /** The topic has no replies. */
    void hideLoadMore();

    void scrollToSofa();

    void scrollToPosition(int position);

    void showShareDialog();
}
