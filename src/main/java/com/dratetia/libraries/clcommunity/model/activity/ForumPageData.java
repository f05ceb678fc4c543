/*
 * Holds what one forum page returns: a pos string, a topic list, a ForumBanner, the ForumModel,
 * and TopicUser and ReplyToMeModel maps keyed by String. Each getter returns the stored reference
 * itself, so changes made through a returned list or map show up in this object.
 */
package com.dratetia.libraries.clcommunity.model.activity;

import com.dratetia.libraries.clcommunity.model.ForumBanner;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class ForumPageData {

    /**
     * A public primitive, so it reads 0 when never set and can't be null; callers can't tell an
     * absent value from zero.
     */
    public long last_time;

    private String                          pos;
    private List<ForumTopicModel>           topic;
    private ForumBanner                     feature_info;
    private ForumModel                      forum;
    /**
     * Map.get gives null for a key that isn't present, so check lookups in user and post before
     * using the result.
     */
    private Map<String, TopicUser>          user;
    private Map<String, ReplyToMeModel>     post;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public List<ForumTopicModel> getTopic() {
        return topic;
    }

    public void setTopic(List<ForumTopicModel> topic) {
        this.topic = topic;
    }

    public ForumBanner getFeature_info() {
        return feature_info;
    }

    public void setFeature_info(ForumBanner feature_info) {
        this.feature_info = feature_info;
    }

    public ForumModel getForum() {
        return forum;
    }

    public void setForum(ForumModel forum) {
        this.forum = forum;
    }

    public Map<String, ReplyToMeModel> getPost() {
        return post;
    }

    public void setPost(Map<String, ReplyToMeModel> post) {
        this.post = post;
    }

    public Map<String, TopicUser> getUser() {
        return user;
    }

    public void setUser(Map<String, TopicUser> user) {
        this.user = user;
    }
}
