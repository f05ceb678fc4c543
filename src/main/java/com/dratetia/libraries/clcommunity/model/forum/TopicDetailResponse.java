/*
 * A BaseResponse whose data pairs one ForumTopicModel with one UserInfo through a static nested
 * class.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

public class TopicDetailResponse extends BaseResponse {


    private TopicDetailData data;

    public TopicDetailData getData() {
        return data;
    }

    public void setData(TopicDetailData data) {
        this.data = data;
    }

    /**
     * Static, so it needs no outer response instance; topic and user are set separately and either
     * may be null, so check getData() and each getter before use.
     */
    public static class TopicDetailData {

        private ForumTopicModel topic;
        private UserInfo        user;

        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }
}
