package com.branonex.libries.send.model.callback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送失败的结果。status 2 是网络失败（提交服务继续下一个草稿），4 是服务器或本地拒绝
 * （草稿标为失败并提示去草稿箱）；id 是草稿 id（-1 为未知），type 是草稿类型。
 */
public class FailModel implements Parcelable {
    private int code;
    private int status;
    private int id;
    private String msg;
    private int type;
    private int classifty;

    public FailModel(int status, int id, String msg, int type) {
        this(-1, status, id, msg, type);
    }

    public FailModel(int code, int status, int id, String msg, int type) {
        this.code = code;
        this.status = status;
        this.id = id;
        this.msg = msg;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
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
        dest.writeInt(code);
        dest.writeInt(status);
        dest.writeInt(id);
        dest.writeString(msg);
        dest.writeInt(type);
        dest.writeInt(classifty);
    }

    protected FailModel(Parcel in) {
        code = in.readInt();
        status = in.readInt();
        id = in.readInt();
        msg = in.readString();
        type = in.readInt();
        classifty = in.readInt();
    }

    public static final Creator<FailModel> CREATOR = new Creator<FailModel>() {
        @Override
        public FailModel createFromParcel(Parcel source) {
            return new FailModel(source);
        }

        @Override
        public FailModel[] newArray(int size) {
            return new FailModel[size];
        }
    };
}
