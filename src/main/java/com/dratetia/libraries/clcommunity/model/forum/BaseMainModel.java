package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.BaseTopicModel;
import com.dratetia.libries.clvideolist.model.TopicVideo;

import java.util.List;

/**
 * One item of a topic feed: the topic's id, forum and type bits (BaseTopicModel) with what a feed
 * row shows of it (title, content and reply count are BaseTopicModel's). The subclasses (MainTopicModel, VoteTopicModel, FeatureItem) add the rest.
 */
public class BaseMainModel extends BaseTopicModel {
    public String last_post_time;
    /** picture addresses; the row picks its layout by their count */
    public List<String> imgs;
    /** videos of the topic (the short ones when it has any, else the long ones) */
    public List<TopicVideo> video;
    /** the address a link or ad topic opens (the feed's "src_url") */
    public String src_url;

    /** The address the row opens in the browser. */
    public String getFinalLink() {
        return src_url;
    }
}
