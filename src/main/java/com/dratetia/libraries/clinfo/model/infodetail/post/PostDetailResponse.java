/*
 * Adds a data payload to BaseResponse's code and message fields. The payload holds a topic, the
 * profile of a user, and the profiles listed in admire_users.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;

import java.util.List;

public class PostDetailResponse extends BaseResponse {

    private PostDetailData data;

    public PostDetailData getData() {
        return data;
    }

    public void setData(PostDetailData data) {
        this.data = data;
    }

    /**
     * Its three fields are public, unlike the private data field that wraps it.
     */
    public static class PostDetailData {
        public TopicModel topic;
        public UserProfile user;
        public List<UserProfile> admire_users;
    }

}
