package com.dratetia.libraries.clinfo.ui.atlas.mvp.contract;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ReplyView {

    void resetView();

    void showToast(String message);

    /**
     * The list may hold a RequestState at index 1 despite the element type. ReplyPresenter inserts
     * it there on the first page.
     */
    void setReplies(List<ReplyToMeModel> replies);

    void showMessage(String message);

    void setReplyCount(String formatCount);

    void setAdmireIcon(int drawableRes);

    void setInteractive(boolean enable);

    void showReply(ReplyToMeModel passport);

    void addItem(ReplyToMeModel passport);

    void showEmpty();

    void showNoMore();

    void setHasMore();

    void showTopic(TopicResponse topic);

    void showNetworkError();

    void putUserInfo(String pid, ClInfoUserInfo userInfo);

    void clearReplies();

    void release();

    void showTopicError();

    /**
     * ReplyPresenter passes 2 after loadTypes 2, 5 and 6.
     */
    void setLoadState(int state);

    void showQuote(String postId, ReplyToMeModel passport);

    void setQuotes(Map<String, ClInfoUserInfo> quotes);

    void hideLoading();

    void finishRefresh();

}
