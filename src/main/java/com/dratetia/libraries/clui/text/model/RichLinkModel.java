package com.dratetia.libraries.clui.text.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link inside a text (a topic's "highlight"): the words shown ({@code name}) and where they
 * lead ({@code link}); for an @-mention, {@code id} is the user's id.
 */
public class RichLinkModel implements Parcelable {

    private String id;
    private String name;
    private String link;

    public RichLinkModel() {
    }

    protected RichLinkModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        link = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(link);
    }

    public static final Creator<RichLinkModel> CREATOR = new Creator<RichLinkModel>() {
        @Override
        public RichLinkModel createFromParcel(Parcel in) {
            return new RichLinkModel(in);
        }

        @Override
        public RichLinkModel[] newArray(int size) {
            return new RichLinkModel[size];
        }
    };
}
