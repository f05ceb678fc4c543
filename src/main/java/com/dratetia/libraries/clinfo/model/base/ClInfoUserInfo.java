/*
 * Holds one user's profile fields as received. Identity rests on uid alone: equals and hashCode
 * use only uid, and getBeizName prefers a configured name over nick. UserIdentity is Parcelable
 * and round-trips its fields in one fixed order.
 */
package com.dratetia.libraries.clinfo.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.google.gson.annotations.SerializedName;

public class ClInfoUserInfo {

    /**
     * These are String constants, as admin_type is a String, so compare them with equals rather
     * than ==.
     */
    public static final String ADMIN_TYPE_NORMAL = "0";
    public static final String ADMIN_TYPE_MANAGER = "1";
    public static final String ADMIN_TYPE_YUNYHING = "2";

    public String uid;
    public String nick;
    public String avatar;
    public String small_logo;
    public String sign;
    public String admin_type;
    public int level;
    public String vip;
    public String type;
    public String admires;
    public String posts;
    public String sex;
    public int is_ban;
    /**
     * Gson maps the JSON key isblocked onto isBlocked. The other annotated fields do the same for
     * head_link, user_identity, title_color and bg_color.
     */
    @SerializedName("isblocked")
    public int isBlocked;
    public int is_following;
    public int auth;
    @SerializedName("head_link")
    public String headUrl;
    @SerializedName("user_identity")
    public UserIdentity userIdentity;

    @Override
    public boolean equals(Object obj) {
        if (obj == null && uid == null) {
            return false;
        }
        // Two users are equal only when both uids are non-null and the same string. An instance
        // whose uid is null equals nothing, itself included.
        if (obj instanceof ClInfoUserInfo) {
            return uid != null && uid.equals(((ClInfoUserInfo) obj).uid);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: a null uid hashes to 0, and any other uid gives its own hash.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getBeizName() {
        // Whatever ClInfoConfig.getParam returns for this uid wins when non-empty; for a null or
        // empty result, nick is returned.
        String param = ClInfoConfig.getParam(uid);
        return TextUtils.isEmpty(param) ? nick : param;
    }


    public static class UserIdentity implements Parcelable {

        public int type;
        public int level;
        public String pic;
        public String link;
        public String title;
        @SerializedName("title_color")
        public String titleColor;
        @SerializedName("bg_color")
        public String bgColor;
        public String logo;

        /**
         * Reads in exactly the order writeToParcel writes: two ints, then pic, link, title,
         * titleColor, bgColor and logo. Adding a field means changing both methods.
         */
        protected UserIdentity(Parcel in) {
            type = in.readInt();
            level = in.readInt();
            pic = in.readString();
            link = in.readString();
            title = in.readString();
            titleColor = in.readString();
            bgColor = in.readString();
            logo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(level);
            dest.writeString(pic);
            dest.writeString(link);
            dest.writeString(title);
            dest.writeString(titleColor);
            dest.writeString(bgColor);
            dest.writeString(logo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's Parcelable machinery uses CREATOR to rebuild single instances and arrays from
         * a Parcel.
         */
        public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
            @Override
            public UserIdentity createFromParcel(Parcel in) {
                return new UserIdentity(in);
            }

            @Override
            public UserIdentity[] newArray(int size) {
                return new UserIdentity[size];
            }
        };
    }
}
