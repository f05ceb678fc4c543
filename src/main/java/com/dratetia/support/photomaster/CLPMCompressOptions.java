package com.dratetia.support.photomaster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Compression of the photos before they are handed back: each is re-encoded as JPEG until it
 * is at most maxSize KB (0: no limit).
 */
public class CLPMCompressOptions implements Parcelable {

    private final int maxSize;

    CLPMCompressOptions(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLPMCompressOptions> CREATOR = new Creator<CLPMCompressOptions>() {
        @Override
        public CLPMCompressOptions createFromParcel(Parcel source) {
            return new CLPMCompressOptions(source.readInt());
        }

        @Override
        public CLPMCompressOptions[] newArray(int size) {
            return new CLPMCompressOptions[size];
        }
    };

    public static class Builder {
        private final CLPMTakePhotoOptions.Builder parent;
        private int maxSize;

        Builder(CLPMTakePhotoOptions.Builder parent) {
            this.parent = parent;
        }

        /** the largest size of a photo, in KB */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CLPMTakePhotoOptions.Builder done() {
            return parent;
        }

        /** takes or picks the photos as the options say */
        public void start() {
            parent.start();
        }

        CLPMCompressOptions build() {
            return new CLPMCompressOptions(maxSize);
        }
    }
}
