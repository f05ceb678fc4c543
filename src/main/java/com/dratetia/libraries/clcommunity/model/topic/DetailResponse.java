/*
 * Extends BaseResponse with a private DetailData payload that is reachable only through getData
 * and setData. DetailData groups a ForumTopicModel, a TopicUser, a ForumModel, a list of UserInfo
 * in admire_users and an ExInfoModel.
 */
package com.dratetia.libraries.clcommunity.model.topic;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import java.util.List;

public class DetailResponse extends BaseResponse {

    private DetailData data;

    /**
     * Returns null until the field has been assigned.
     */
    public DetailData getData() {
        return data;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public static class DetailData {
        public ForumTopicModel topic;
        public TopicUser user;
        public ForumModel forum;
        public List<UserInfo> admire_users;

        public ExInfoModel ex_info;
    }
}
