/*
 * Holds one banner's data; every field, including home_type and status, is kept as a string.
 */
package com.dratetia.libraries.clcommunity.model;

public class ForumBanner {
    public String if_can_post;
    public String uid;
    public String id;
    public String link;
    public String slogan;
    public String name;
    public String status;
    public String ctime;
    public String home_type;  //0:都显示 1：仅首页 2：仅各吧 只需要0和2
    public String title;
    public String fid;
    public String pic;
}
