package com.dratetia.module.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One issue category of the feedback form; a category with sub categories opens the next level.
 */
public class FeedbackTypeModel implements Parcelable {
    private String id;
    private String name;
    @SerializedName("sub")
    private ArrayList<FeedbackTypeModel> subCategories;

    public FeedbackTypeModel() {
    }

    protected FeedbackTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        subCategories = in.createTypedArrayList(CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FeedbackTypeModel> getSubCategories() {
        return subCategories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(subCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackTypeModel> CREATOR = new Creator<FeedbackTypeModel>() {
        @Override
        public FeedbackTypeModel createFromParcel(Parcel in) {
            return new FeedbackTypeModel(in);
        }

        @Override
        public FeedbackTypeModel[] newArray(int size) {
            return new FeedbackTypeModel[size];
        }
    };
}
