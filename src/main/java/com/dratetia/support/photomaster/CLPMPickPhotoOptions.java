package com.dratetia.support.photomaster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picking photos from the albums. maxCount is how many may be picked (0: any number); a
 * non-zero limitCount takes its place.
 */
public class CLPMPickPhotoOptions implements Parcelable {

    private final int limitCount;
    private final int maxCount;

    public CLPMPickPhotoOptions(int limitCount, int maxCount) {
        this.limitCount = limitCount;
        this.maxCount = maxCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** how many photos may be picked at most, 0 for no limit */
    public int getPickLimit() {
        return limitCount == 0 ? maxCount : limitCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(limitCount);
        dest.writeInt(maxCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLPMPickPhotoOptions> CREATOR = new Creator<CLPMPickPhotoOptions>() {
        @Override
        public CLPMPickPhotoOptions createFromParcel(Parcel source) {
            return new CLPMPickPhotoOptions(source.readInt(), source.readInt());
        }

        @Override
        public CLPMPickPhotoOptions[] newArray(int size) {
            return new CLPMPickPhotoOptions[size];
        }
    };

    public static class Builder {
        private final CLPMTakePhotoOptions.Builder parent;
        private int limitCount;
        private int maxCount = 9;

        Builder(CLPMTakePhotoOptions.Builder parent) {
            this.parent = parent;
        }

        /** at most maxCount photos (0: any number) */
        public Builder setCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** at most limitCount photos, or maxCount when limitCount is 0 */
        public Builder setCount(int limitCount, int maxCount) {
            this.limitCount = limitCount;
            this.maxCount = maxCount;
            return this;
        }

        public CLPMTakePhotoOptions.Builder done() {
            return parent;
        }

        public void start() {
            parent.start();
        }

        CLPMPickPhotoOptions build() {
            return new CLPMPickPhotoOptions(limitCount, maxCount);
        }
    }
}
