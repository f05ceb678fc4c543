/*
 * Holds one information item as private fields with plain getters and setters. The fields cover
 * text content and its URL, image and video lists, a free-form json map, source and template
 * fields, a read flag and an optional embedded ForumTopicModel. The int constants give codes 1 to
 * 4 under INFORMATION_FROM_ names plus NATIVE_DATA_TYPE, and the class reads none of them.
 * Equality depends on tid alone, so two instances with the same tid compare equal whatever their
 * other fields hold.
 */
package com.dratetia.libraries.clcommunity.model.topicinfo;

import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import java.util.List;
import java.util.Map;

public class InformationModel {
    /**
     * The codes run from 1 to 4 with no 0, so an int that was never set (default 0) matches none
     * of them.
     */
    public static final int INFORMATION_FROM_SERVICE = 1;
    public static final int INFORMATION_FROM_TOPIC = 2;
    public static final int INFORMATION_FROM_WEB = 3;
    public static final int INFORMATION_FROM_DRATETIA = 4;

    public static final int NATIVE_DATA_TYPE = 10000;

    private String content;     // 内容
    private int content_type;
    private String content_url;  // 内容链接地址
    private String ctime;
    private List<String> imgs;
    private String info_tid;
    private String info_uid;
    private List<String> video;
    /**
     * Values are typed only as Object, so callers must check and cast each entry themselves.
     */
    private Map<String, Object> json;
    /**
     * Kept as a String, so any counting or comparison needs the caller to parse it first.
     */
    private String view_count;
    private String status;
    private String tid;   // 帖子的tid
    private String title;   // 消息的标题
    private String type;    // 消息类型
    private String uid;
    private boolean read;   // 当前消息是否已读
    private int show_type;

    private String src_id;
    private String src_name;
    private String src_url;
    private String template;
    private long template_uptime;
    private int official;
    private int view_type;

    /**
     * Stays null unless setTopic is called.
     */
    private ForumTopicModel topic;

    @Override
    public boolean equals(Object obj) {

        // A null argument is never equal, as the equals contract requires.
        if (obj == null) {
            return false;
        }

        // Starts false, so an argument of any other type falls through to false.
        boolean result = false;

        if (obj instanceof InformationModel) {
            String tid = ((InformationModel) obj).getTid();
            // TextUtils.equals is null-safe and returns true when both tids are null, so two
            // instances without a tid compare equal. For example, "12" against "12" matches, but
            // "12" against null does not.
            if (TextUtils.equals(tid, getTid())) {
                result = true;
            }
        }

        return result;
    }

    public String getContent() {
        return content;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getCtime() {
        return ctime;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * model.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public String getInfo_tid() {
        return info_tid;
    }

    public String getInfo_uid() {
        return info_uid;
    }

    public Map<String, Object> getJson() {
        return json;
    }

    public int getOfficial() {
        return official;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getSrc_id() {
        return src_id;
    }

    public String getSrc_name() {
        return src_name;
    }

    public String getSrc_url() {
        return src_url;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplate() {
        return template;
    }

    public long getTemplate_uptime() {
        return template_uptime;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getVideo() {
        return video;
    }

    public String getView_count() {
        return view_count;
    }

    public int getView_type() {
        return view_type;
    }

    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setInfo_tid(String info_tid) {
        this.info_tid = info_tid;
    }

    public void setInfo_uid(String info_uid) {
        this.info_uid = info_uid;
    }

    public void setJson(Map<String, Object> json) {
        this.json = json;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setSrc_id(String src_id) {
        this.src_id = src_id;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

    public void setSrc_url(String src_url) {
        this.src_url = src_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplate_uptime(long template_uptime) {
        this.template_uptime = template_uptime;
    }

    /**
     * Changing tid changes which objects this instance equals, so avoid it while the instance sits
     * in a collection that looks it up by equals.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }
}
