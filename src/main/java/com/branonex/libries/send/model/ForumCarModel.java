package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投票帖里选的一款车型：车型 id、车系名、车型名、车系 logo。
 */
public class ForumCarModel implements Parcelable {
    private String car_id;
    private String car_series;
    private String car_name;
    private String series_logo;

    public ForumCarModel() {
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_series() {
        return car_series;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getSeries_logo() {
        return series_logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_id);
        dest.writeString(car_series);
        dest.writeString(car_name);
        dest.writeString(series_logo);
    }

    protected ForumCarModel(Parcel in) {
        car_id = in.readString();
        car_series = in.readString();
        car_name = in.readString();
        series_logo = in.readString();
    }

    public static final Creator<ForumCarModel> CREATOR = new Creator<ForumCarModel>() {
        @Override
        public ForumCarModel createFromParcel(Parcel source) {
            return new ForumCarModel(source);
        }

        @Override
        public ForumCarModel[] newArray(int size) {
            return new ForumCarModel[size];
        }
    };
}
