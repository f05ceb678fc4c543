package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子里的一张图：本地路径 path，上传后得到的 url（有 url 的图不再上传），图下的文字 describe。
 */
public class TopicImageModel implements Parcelable {
    private String path;
    private String url;
    private String describe;

    public TopicImageModel() {
    }

    public TopicImageModel(String url, String describe) {
        this.url = url;
        this.describe = describe;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(describe);
    }

    protected TopicImageModel(Parcel in) {
        path = in.readString();
        url = in.readString();
        describe = in.readString();
    }

    public static final Creator<TopicImageModel> CREATOR = new Creator<TopicImageModel>() {
        @Override
        public TopicImageModel createFromParcel(Parcel source) {
            return new TopicImageModel(source);
        }

        @Override
        public TopicImageModel[] newArray(int size) {
            return new TopicImageModel[size];
        }
    };
}
