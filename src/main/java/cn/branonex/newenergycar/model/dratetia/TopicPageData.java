/*
 * Plain holder with public fields for one topic page: a paging pos, the topic list, user and post
 * maps keyed by String, the forum, and its banner.
 */
package cn.branonex.newenergycar.model.dratetia;

import cn.branonex.newenergycar.model.UserInfo;

import com.dratetia.libraries.clcommunity.model.ForumBanner;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class TopicPageData {
    public String pos;
    public List<ForumTopicModel> topic;
    public Map<String, UserInfo> user;
    public Map<String, ReplyToMeModel> post;
    public ForumModel forum;
    public ForumBanner featrue_info;
}
