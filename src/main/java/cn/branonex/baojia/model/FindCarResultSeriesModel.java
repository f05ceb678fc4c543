package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One series in the car-finder results, with how many of its car types match and their groups. */
public class FindCarResultSeriesModel implements Parcelable {
    private String id;
    private String name;
    private String seriesname;
    private String img;
    private String price;
    private int count;
    private List<FindCarResultTypeModel> specitemgroups;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public List<FindCarResultTypeModel> getSpecitemgroups() {
        return specitemgroups;
    }

    protected FindCarResultSeriesModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        seriesname = in.readString();
        img = in.readString();
        price = in.readString();
        count = in.readInt();
        specitemgroups = in.createTypedArrayList(FindCarResultTypeModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(seriesname);
        dest.writeString(img);
        dest.writeString(price);
        dest.writeInt(count);
        dest.writeTypedList(specitemgroups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FindCarResultSeriesModel> CREATOR = new Creator<FindCarResultSeriesModel>() {
        @Override
        public FindCarResultSeriesModel createFromParcel(Parcel in) {
            return new FindCarResultSeriesModel(in);
        }

        @Override
        public FindCarResultSeriesModel[] newArray(int size) {
            return new FindCarResultSeriesModel[size];
        }
    };
}
