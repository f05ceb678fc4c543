package com.dratetia.libraries.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a third-party sign-in (WeChat, Weibo, QQ) handed back, carried to the bind-phone screens so
 * the account can be created with the phone number the user enters.
 */
public class FillUserInfoOpenOauthModel implements Parcelable {
    public String access_token;
    public String refresh_token;
    public String unionid;
    public String openid;
    public String username;
    public String avatar;
    /** 1 male, 0 female; -1 when the provider did not say. */
    public int sex = -1;
    public String phone;

    public FillUserInfoOpenOauthModel() {
    }

    protected FillUserInfoOpenOauthModel(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        unionid = in.readString();
        openid = in.readString();
        username = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(unionid);
        dest.writeString(openid);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FillUserInfoOpenOauthModel> CREATOR = new Creator<FillUserInfoOpenOauthModel>() {
        @Override
        public FillUserInfoOpenOauthModel createFromParcel(Parcel in) {
            return new FillUserInfoOpenOauthModel(in);
        }

        @Override
        public FillUserInfoOpenOauthModel[] newArray(int size) {
            return new FillUserInfoOpenOauthModel[size];
        }
    };
}
