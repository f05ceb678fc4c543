/*
 * Holds one logged-in device: its mark, name, last update timestamp and a flag for whether it is
 * the current device. Parcelable support writes and reads these four fields in the same order.
 */
package cn.branonex.newenergycar.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：登录成功的 账户/设备信息 model
 */
public class LoginDeviceModel implements Parcelable {
    public String device_mark;
    public String device_name;
//    最后更新时间，时间戳
    public long update_time;
//    是否是当前设备

    public int current;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_mark);
        dest.writeString(this.device_name);
        dest.writeLong(this.update_time);
        dest.writeInt(this.current);
    }

    public LoginDeviceModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (string, string, long, int). A
     * mismatch would shift every later value.
     */
    protected LoginDeviceModel(Parcel in) {
        this.device_mark = in.readString();
        this.device_name = in.readString();
        this.update_time = in.readLong();
        this.current = in.readInt();
    }

    public static final Creator<LoginDeviceModel> CREATOR = new Creator<LoginDeviceModel>() {
        @Override
        public LoginDeviceModel createFromParcel(Parcel source) {
            return new LoginDeviceModel(source);
        }

        @Override
        public LoginDeviceModel[] newArray(int size) {
            return new LoginDeviceModel[size];
        }
    };
}
