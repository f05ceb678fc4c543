/*
 * Data for one information item: ids, author, title, time, source, content type, read flag, image
 * and video lists, an attached topic, the content or a content URL, and a JSON map with a template
 * and its update time.
 */
package com.dratetia.libraries.clinfo.model;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;

import java.util.List;
import java.util.Map;

/**
 * 资讯条目数据
 */
public class InfoItem {

    /**
     * 信息来源是服务器
     */
    public static final int INFORMATION_FROM_SERVICE = 1;
    /**
     * 信息来源是帖子
     */
    public static final int INFORMATION_FROM_TOPIC = 2;
    /**
     * 信息来源是Web
     */
    public static final int INFORMATION_FROM_WEB = 3;
    public static final int INFORMATION_FROM_DRATETIA = 4;

    /**
     * 原生数据类型
     */
    public static final int NATIVE_DATA_TYPE = 10000;
    /**
     * 话题ID
     */
    public String tid;
    public String id;
    public ClInfoUserInfo user;
    public String title;
    public String ctime;
    public String src_url;
    public String src_name;
    public String type;
    public String status;
    public int content_type;
    public boolean read;
    public List<String> imgs;
    public List<String> video;
    public ReplyTopicModel topic;
    public String content;
    public String content_url;

    public String info_tid;
    /**
     * Values are untyped Objects, so callers must cast each one they read.
     */
    public Map<String, Object> json;
    public long template_uptime;
    public String template;
    public String uid;
    public String info_uid;

}
