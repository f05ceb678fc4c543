package com.dratetia.support.clchelunhelper.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a topic or post: full url, thumbnail, size (strings, as the server sends them)
 * and the caption.
 */
public class ImageModel implements Parcelable {
    public String url;
    public String thumb;
    public String width;
    public String height;
    public String description;
    /** Id of the img tag when the picture sits in a web view article. */
    public String webviewImgTagId;
    /** Address the picture opens when tapped, instead of the photo viewer; null: the viewer. */
    public String link;

    public ImageModel() {
    }

    protected ImageModel(Parcel in) {
        url = in.readString();
        thumb = in.readString();
        width = in.readString();
        height = in.readString();
        description = in.readString();
        webviewImgTagId = in.readString();
        link = in.readString();
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(description);
        dest.writeString(webviewImgTagId);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
