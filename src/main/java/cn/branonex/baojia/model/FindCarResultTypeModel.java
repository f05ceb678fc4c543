package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A group of car types (e.g. one engine) inside a car-finder result series. */
public class FindCarResultTypeModel implements Parcelable {
    private String groupname;
    private List<FindCarResultTypeDetailModel> specitems;

    public String getGroupname() {
        return groupname;
    }

    public List<FindCarResultTypeDetailModel> getSpecitems() {
        return specitems;
    }

    protected FindCarResultTypeModel(Parcel in) {
        groupname = in.readString();
        specitems = in.createTypedArrayList(FindCarResultTypeDetailModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupname);
        dest.writeTypedList(specitems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FindCarResultTypeModel> CREATOR = new Creator<FindCarResultTypeModel>() {
        @Override
        public FindCarResultTypeModel createFromParcel(Parcel in) {
            return new FindCarResultTypeModel(in);
        }

        @Override
        public FindCarResultTypeModel[] newArray(int size) {
            return new FindCarResultTypeModel[size];
        }
    };

    /** One car type of the group. */
    public static class FindCarResultTypeDetailModel implements Parcelable {
        private long id;
        private String name;
        private String description;
        private String price;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        protected FindCarResultTypeDetailModel(Parcel in) {
            id = in.readLong();
            name = in.readString();
            description = in.readString();
            price = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FindCarResultTypeDetailModel> CREATOR = new Creator<FindCarResultTypeDetailModel>() {
            @Override
            public FindCarResultTypeDetailModel createFromParcel(Parcel in) {
                return new FindCarResultTypeDetailModel(in);
            }

            @Override
            public FindCarResultTypeDetailModel[] newArray(int size) {
                return new FindCarResultTypeDetailModel[size];
            }
        };
    }
}
