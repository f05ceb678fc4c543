/*
 * Represents one car picture whose Url may contain a "{0}" placeholder that is filled with a size
 * string. getHighSizePic and getLowSizePic build the final image address from Url and the two size
 * fields. The class is Parcelable so a picture can travel between Android components, which ties
 * writeToParcel and the Parcel constructor to one field order.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CarPicModel  implements Parcelable{
    private String carid;
    private String count;
    private String HighSize;
    private String id;
    private String LowSize;
    private String name;
    private String Url;

    public String getCarid() {
        return carid;
    }

    public String getCount() {
        return count;
    }

    public String getHighSize() {
        return HighSize;
    }

    /**
     * Fills every "{0}" with HighSize, or with LowSize when HighSize is null or empty. If neither
     * size is set, or Url has no placeholder, Url comes back unchanged. For example, Url
     * "a_{0}.jpg" with HighSize "800" gives "a_800.jpg". Url must be non-null, because contains is
     * called on it.
     */
    public String getHighSizePic() {
        if(Url.contains("{0}")){
            if(!TextUtils.isEmpty(HighSize)){
                return Url.replace("{0}", HighSize);
            }else if(!TextUtils.isEmpty(LowSize)){
                return Url.replace("{0}", LowSize);
            }
        }
        return Url;
    }

    public String getId() {
        return id;
    }

    public String getLowSize() {
        return LowSize;
    }

    /**
     * Like getHighSizePic but uses only LowSize. When LowSize is null or empty, the raw Url,
     * placeholder included, is returned.
     */
    public String getLowSizePic() {
        if(Url.contains("{0}")){
            if(!TextUtils.isEmpty(LowSize)){
                return Url.replace("{0}", LowSize);
            }
        }
        return Url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return Url;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHighSize(String highSize) {
        HighSize = highSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLowSize(String lowSize) {
        LowSize = lowSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Declared explicitly because the Parcel constructor exists; it lets a picture be created
     * empty and filled through setters.
     */
    public CarPicModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.count);
        parcel.writeString(this.carid);
        parcel.writeString(this.Url);
        parcel.writeString(this.HighSize);
        parcel.writeString(this.LowSize);
    }

    protected CarPicModel(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.count = parcel.readString();
        this.carid = parcel.readString();
        this.Url = parcel.readString();
        this.HighSize = parcel.readString();
        this.LowSize = parcel.readString();
    }

    /**
     * Android uses this to rebuild single pictures and arrays of them from a Parcel, through the
     * protected constructor.
     */
    public static final Parcelable.Creator<CarPicModel> CREATOR = new Parcelable.Creator<CarPicModel>() {
        @Override
        public CarPicModel createFromParcel(Parcel source) {
            return new CarPicModel(source);
        }

        @Override
        public CarPicModel[] newArray(int size) {
            return new CarPicModel[size];
        }
    };
}
