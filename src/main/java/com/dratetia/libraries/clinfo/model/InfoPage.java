/*
 * One page of posts: a position string, the post list, and string-keyed maps of quoted posts and
 * of users.
 */
package com.dratetia.libraries.clinfo.model;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

/**
 * 数据分页
 */
public class InfoPage {
    public String pos;
    public List<ReplyToMeModel> post;
    public Map<String, ReplyToMeModel> quote;
    public Map<String, ClInfoUserInfo> user;
}
