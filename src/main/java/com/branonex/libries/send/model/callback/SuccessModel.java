package com.branonex.libries.send.model.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.branonex.libries.send.draft.model.ForumDraftModel;

/**
 * 发送成功的结果：服务器返回的 data（JSON 文本）和发出的草稿。
 */
public class SuccessModel implements Parcelable {
    private final String object;
    private final ForumDraftModel draftModel;
    private int classifty;

    public SuccessModel(String object, ForumDraftModel draftModel) {
        this.object = object;
        this.draftModel = draftModel;
    }

    /**
     * 服务器返回的 data，JSON 文本
     */
    public String getObject() {
        return object;
    }

    public ForumDraftModel getDraftModel() {
        return draftModel;
    }

    public int getClassifty() {
        return classifty;
    }

    public void setClassifty(int classifty) {
        this.classifty = classifty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(object);
        dest.writeParcelable(draftModel, flags);
        dest.writeInt(classifty);
    }

    protected SuccessModel(Parcel in) {
        object = in.readString();
        draftModel = in.readParcelable(ForumDraftModel.class.getClassLoader());
        classifty = in.readInt();
    }

    public static final Creator<SuccessModel> CREATOR = new Creator<SuccessModel>() {
        @Override
        public SuccessModel createFromParcel(Parcel source) {
            return new SuccessModel(source);
        }

        @Override
        public SuccessModel[] newArray(int size) {
            return new SuccessModel[size];
        }
    };
}
