/*
 * Response body holding a paging pos and a ForumTopicModel list in public fields.
 */
package cn.branonex.newenergycar.model.forum;

import cn.branonex.newenergycar.model.BaseResponse;

import java.util.List;

public class TopicListResponse extends BaseResponse {

    public static class TopicListData {
        public String pos;
        public List<ForumTopicModel> data;
    }

    public TopicListData data;
}
