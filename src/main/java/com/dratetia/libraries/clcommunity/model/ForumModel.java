package com.dratetia.libraries.clcommunity.model;

import java.util.List;

import java.io.Serializable;

/**
 * A forum (circle, "车轮会") as the community server lists it.
 */
public class ForumModel implements Serializable {
    /** forum id */
    public String fid;
    public String name;
    public String picture;
    /** forum type, "4" is official */
    public String type;
    public String intro;
    /** the longer introduction the forum's card shows */
    public String detail_intro;
    /** page that explains how to become a "big player" of the forum */
    public String big_player_url;
    /** a few members, whose avatars the forum's card shows */
    public List<UserInfo> user_list;
    /** "1" marks a new (hot) forum */
    public String is_new;
    /** "4" means joining needs an application */
    public String join_limit;
    /** 1 when the forum is certified */
    public int auth;
    public String members;
    public String topics;
    public String posts;
    /** topics posted today */
    public String all_posts;
    /** 1 when the signed-in user has joined */
    public int is_member;
    public String last_topic_id;
    public String joining_time;
    public String pinyin;
    /** first letter of pinyin, set on the client for grouping */
    public transient String group;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
