package com.dratetia.libraries.clcommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A community user as the forum server sends it ("user" maps and author fields), and as
 * UserInfoPrefs rebuilds the signed-in one. Counters and flags keep the server's types.
 */
public class UserInfo implements Serializable {

    public String uid;
    public String nick;
    public String avatar;
    public String sign;
    /** 0 female, 1 male */
    public String sex;
    public String type;
    public int level;
    /** "1" moderator, "2" operator, else a normal user; compared as strings */
    public String admin_type;
    public String small_logo;
    public int auth;
    /** 1 when the user is banned from posting */
    public int is_ban;
    /** 1 marks a "big player", shown with an identity badge */
    public int big_player;
    /** "1" for a VIP */
    public String vip;
    @SerializedName(value = "vipLogo", alternate = {"vip_logo"})
    public String vipLogo;
    /** a page opened instead of the profile when set */
    @SerializedName(value = "headUrl", alternate = {"head_url"})
    public String headUrl;
    @SerializedName(value = "userIdentity", alternate = {"user_identity"})
    public UserIdentity userIdentity;
    public List<UserIdentity> label_identity;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    /** An identity label: a title on a coloured chip, or a picture, optionally linking a page. */
    public static class UserIdentity implements Serializable {
        /** 1 is a forum role, whose level 2 or 3 marks a moderator */
        public int type;
        public int level;
        public String title;
        @SerializedName(value = "titleColor", alternate = {"title_color"})
        public String titleColor;
        @SerializedName(value = "bgColor", alternate = {"bg_color"})
        public String bgColor;
        public String link;
        public String pic;
    }
}
