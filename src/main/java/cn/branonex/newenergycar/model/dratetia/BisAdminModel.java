/*
 * Carries a forum's two lists of UserInfo, manager and helper, across an Android Parcel.
 * writeToParcel writes them in one fixed order and CREATOR reads them back in that same order, so
 * the two must be changed together.
 */
package cn.branonex.newenergycar.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.newenergycar.model.UserInfo;

import java.util.List;

public class BisAdminModel implements Parcelable {

    // 管理员
    private List<UserInfo> manager;
    // 小助手
    private List<UserInfo> helper;

    public List<UserInfo> getHelper() {
        return helper;
    }

    public List<UserInfo> getManager() {
        return manager;
    }

    public void setHelper(List<UserInfo> helper) {
        this.helper = helper;
    }

    public void setManager(List<UserInfo> manager) {
        this.manager = manager;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Manager goes first and helper second, matching the reads in createFromParcel; swapping
        // either side would put each list into the other field.
        out.writeList(this.manager);
        out.writeList(this.helper);
    }

    public static final Creator<BisAdminModel> CREATOR = new Creator<BisAdminModel>() {
        @Override
        public BisAdminModel createFromParcel(Parcel in) {
            BisAdminModel info = new BisAdminModel();
            // UserInfo's class loader is passed so list elements can be rebuilt; a null list
            // written by writeList reads back as null.
            info.manager = in.readArrayList(UserInfo.class.getClassLoader());
            info.helper = in.readArrayList(UserInfo.class.getClassLoader());
            return info;
        }

        @Override
        public BisAdminModel[] newArray(int size) {
            return new BisAdminModel[size];
        }
    };
}
