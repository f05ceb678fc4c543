/*
 * Carries one video entry's identifiers, metadata, width and height between Android components as
 * a Parcelable. A Parcel has no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in the same order: the eleven strings first, then width and height. CREATOR is
 * the hook the framework calls to rebuild instances and arrays from a Parcel.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicVideo implements Parcelable{

    public static final Creator<TopicVideo> CREATOR = new Creator<TopicVideo>() {
        @Override
        public TopicVideo createFromParcel(Parcel in) {
            return new TopicVideo(in);
        }

        @Override
        public TopicVideo[] newArray(int size) {
            return new TopicVideo[size];
        }
    };

    public int width;
    public int height;
    public String imgid;
    public String url;
    public String uid;
    public String fid;
    public String tid;
    public String pid;
    public String type;
    public String ctime;
    public String admires;
    public String source_type;
    public String object_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imgid);
        parcel.writeString(this.url);
        parcel.writeString(this.uid);
        parcel.writeString(this.fid);
        parcel.writeString(this.tid);
        parcel.writeString(this.pid);
        parcel.writeString(this.type);
        parcel.writeString(this.ctime);
        parcel.writeString(this.admires);
        parcel.writeString(this.source_type);
        parcel.writeString(this.object_id);

        // The two ints are written after all the strings, and the constructor reads them last to
        // match. Reordering only one side would shift every value that follows.
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    public TopicVideo() {
    }

    /**
     * Reads back in exactly the write order. A null string that writeString wrote comes back as
     * null.
     */
    protected TopicVideo(Parcel in) {
        this.imgid = in.readString();
        this.url = in.readString();
        this.uid = in.readString();
        this.fid = in.readString();
        this.tid = in.readString();
        this.pid = in.readString();
        this.type = in.readString();
        this.ctime = in.readString();
        this.admires = in.readString();
        this.source_type = in.readString();
        this.object_id = in.readString();

        this.width = in.readInt();
        this.height = in.readInt();
    }
}
