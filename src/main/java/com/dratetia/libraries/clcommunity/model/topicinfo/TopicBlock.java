/*
 * Groups a pos string, a FeatureForumInfo in tagInfo and a list of MainTopicModel topics, holding
 * fields only.
 */
package com.dratetia.libraries.clcommunity.model.topicinfo;

import com.dratetia.libraries.clcommunity.model.feature.FeatureForumInfo;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import java.util.List;

public class TopicBlock {

    public String pos;
    public FeatureForumInfo tagInfo;
    public List<MainTopicModel> topic;

}
