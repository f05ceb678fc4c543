/*
 * Bundles a list of ForumTopicModel topics with a map from string keys to UserInfo, holding data
 * only.
 */
package com.dratetia.libraries.clcommunity.model.homepage;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;

import java.util.List;
import java.util.Map;

public class TopicUserList {

    public List<ForumTopicModel> topic;
    public Map<String, UserInfo> user;

}
