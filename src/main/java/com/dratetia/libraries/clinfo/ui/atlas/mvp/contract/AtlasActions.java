package com.dratetia.libraries.clinfo.ui.atlas.mvp.contract;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.topic.TopicResponse;

/**
 * Operations for the image atlas screen: what its presenter P shows there (topic, title, image
 * count and description, reply count, navigation, overlay fade and drag progress) and the share
 * panels it opens.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AtlasActions<P> {

    /** The topic has loaded; null when loading failed. */
    void showTopic(TopicResponse topic);

    void setTitle(String title);

    /** The current image's description. */
    void setContent(String content);

    /** "position/total" of the current image. */
    void setCount(String text);

    void setCommentText(String num);

    void updateNavigation(boolean visible, int position);

    /** A tap on the image shows or hides the overlay. */
    void fadeOutViews();

    /** Alpha of the overlay while the image is dragged away. */
    void setViewsAlpha(float alpha);

    void prepareShare(TopicResponse topic);

    void prepareImageShare(TopicResponse topic, int position);

    void reset();
}
