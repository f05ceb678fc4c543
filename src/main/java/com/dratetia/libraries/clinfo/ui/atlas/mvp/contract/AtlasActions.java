package com.dratetia.libraries.clinfo.ui.atlas.mvp.contract;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.topic.TopicResponse;

/**
 * Operations for the image atlas screen: refresh, navigation, title, progress, and loading of
 * topic and info.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AtlasActions {

    void refresh();

    void updateNavigation(boolean visible, int totalCount);

    void setTitle(String title);

    void setTopicId(String topicId);

    void onTopicLoaded(TopicResponse response);

    void openReplies();

    void setProgress(float progress);

    void openAtlas(String imageUrl);

    void loadInfo(String infoId);

    void onInfoLoaded(TopicResponse topicResponse);

    void updateTopic(TopicResponse topic, int page);

}
