/*
 * Carries a user's star level, unit, level and unit names and the count needed to upgrade. It
 * implements Parcelable so it can travel through a Parcel, where writeToParcel and CREATOR must
 * handle the same five fields in the same order.
 */
package cn.branonex.newenergycar.model.forum.bar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 星级数据
 */
public class UserStarModel implements Parcelable {
    //当前等级
    public int level;
    //当前单位
    public String unit;
    //用户等级名称
    public String level_name;
    //用户单位名称
    public String unit_name;
    //升级需要数量
    public int need_num;

    public UserStarModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel: level, unit, level_name, unit_name, need_num.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.unit);
        dest.writeString(this.level_name);
        dest.writeString(this.unit_name);
        dest.writeInt(this.need_num);
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them, so
     * adding a field means changing both sides together.
     */
    public static final Creator<UserStarModel> CREATOR = new Creator<UserStarModel>() {
        @Override
        public UserStarModel createFromParcel(Parcel source) {
            // The no-argument constructor is used here instead of a Parcel constructor, so the
            // fields are filled one by one after construction.
            UserStarModel model = new UserStarModel();
            model.level = source.readInt();
            model.unit = source.readString();
            model.level_name = source.readString();
            model.unit_name = source.readString();
            model.need_num = source.readInt();
            return model;
        }

        @Override
        public UserStarModel[] newArray(int size) {
            return new UserStarModel[size];
        }
    };
}
