/*
 * Plain data holder for a user profile decoded by Gson, with nested identity and label types.
 * Fields bind to JSON keys of the same name, except vipLogo, which reads vip_logo.
 */
package com.dratetia.support.clchelunhelper.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户信息
 */
public class UserProfile {

    /**
     * These are the defined values for admin_type, which is held as a string rather than a number.
     */
    public static final String ADMIN_TYPE_MANAGER = "1";
    public static final String ADMIN_TYPE_YUNYHING = "2";

    public String uid;         // 用户id
    public String avatar;      // 头像
    public String nick;        // 昵称
    public String sex;         // 性别
    public int level;           // 用户等级
    public String admires;     // 获赞数
    public String posts;       // 帖子数
    public int auth;           // 认证状态
    @SerializedName("vip_logo")
    public String vipLogo;     // vip图标
    public String vip;         // vip名称
    public String type;        // vip类型

    /**
     * When a key is absent, Gson leaves these int flags at 0 and the string fields at null,
     * because it sets only the keys present in the JSON.
     */
    public int is_son_manager; //是否是直营小二
    public int is_manager;      //是否是小二
    public String admin_type;
    public int big_player;     // 是否是大玩家
    public String small_logo;  // 大玩家小图标路径
    /**
     * This list is null when the JSON has no label_identity key.
     */
    public List<UserLabel> label_identity;// 大玩家身份标签

    /**
     * Both fields share the UserIdentity shape, and each one is null if its key is missing.
     */
    public UserIdentity identity_auth;  // 用户身份认证
    public UserIdentity ask_daren;      // 用户问达人标志


    /**
     * 用户身份信息
     */
    public static class UserIdentity {

        public int id;            // id
        public String name;       // 认证名称
        public String title;      // 认证标题
        public String content;    // 认证内容
        public String color;      // 认证内容里的颜色
        public String icon;       // 认证图标
        public String url;        // 认证页面跳转url
    }

    public static class UserLabel {
        public int type;
        public String link;
        public String pic;   //大玩家身份标签，每个标签的图标
        public int level;
    }

}
