/*
 * Holds a car search filter made of nine lists of FindCarContentModel choices, a price string,
 * paging, a price-order string and a get_count int. It is Parcelable, so a whole filter can be
 * passed between Android components; writeToParcel and the Parcel constructor must agree on the
 * order of values. Getters return the live lists, so a caller that adds to one changes this filter
 * directly.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FindCarConditionModel implements Parcelable {

    /**
     * Each list starts empty rather than null, so a fresh filter can be read or parcelled without
     * null checks. The setters can still replace a list with null.
     */
    private List<FindCarContentModel> model_level = new ArrayList<>();
    private List<FindCarContentModel> country = new ArrayList<>();
    private List<FindCarContentModel> construct = new ArrayList<>();
    private List<FindCarContentModel> config = new ArrayList<>();
    private List<FindCarContentModel> exhaust = new ArrayList<FindCarContentModel>();
    private List<FindCarContentModel> fuel_type = new ArrayList<FindCarContentModel>();
    private List<FindCarContentModel> drive_type = new ArrayList<FindCarContentModel>();
    private List<FindCarContentModel> transmission_type = new ArrayList<FindCarContentModel>();
    private List<FindCarContentModel> seat_num = new ArrayList<FindCarContentModel>();
    /**
     * Has no default: price stays null until it is set, unlike the paging fields below.
     */
    private String price;
    /**
     * Paging starts at page 1 with 10 items per page.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Defaults to "asc". Setters store any string given, without checking it.
     */
    private String price_order = "asc";
    /**
     * Starts at 0 and is parcelled along with the other fields.
     */
    private int get_count = 0;

    public List<FindCarContentModel> getConfig() {
        return config;
    }

    public List<FindCarContentModel> getConstruct() {
        return construct;
    }

    public List<FindCarContentModel> getCountry() {
        return country;
    }

    public List<FindCarContentModel> getDrive_type() {
        return drive_type;
    }

    public List<FindCarContentModel> getExhaust() {
        return exhaust;
    }

    public List<FindCarContentModel> getFuel_type() {
        return fuel_type;
    }

    public int getGet_count() {
        return get_count;
    }

    public List<FindCarContentModel> getModel_level() {
        return model_level;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_order() {
        return price_order;
    }

    public List<FindCarContentModel> getSeat_num() {
        return seat_num;
    }

    public List<FindCarContentModel> getTransmission_type() {
        return transmission_type;
    }

    /**
     * Each list setter stores the caller's list reference itself, so later edits to that list show
     * up in this filter.
     */
    public void setConfig(List<FindCarContentModel> config) {
        this.config = config;
    }

    public void setConstruct(List<FindCarContentModel> construct) {
        this.construct = construct;
    }

    public void setCountry(List<FindCarContentModel> country) {
        this.country = country;
    }

    public void setDrive_type(List<FindCarContentModel> drive_type) {
        this.drive_type = drive_type;
    }

    public void setExhaust(List<FindCarContentModel> exhaust) {
        this.exhaust = exhaust;
    }

    public void setFuel_type(List<FindCarContentModel> fuel_type) {
        this.fuel_type = fuel_type;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    public void setModel_level(List<FindCarContentModel> model_level) {
        this.model_level = model_level;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_order(String price_order) {
        this.price_order = price_order;
    }

    public void setSeat_num(List<FindCarContentModel> seat_num) {
        this.seat_num = seat_num;
    }

    public void setTransmission_type(List<FindCarContentModel> transmission_type) {
        this.transmission_type = transmission_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.price);
        // writeTypedList writes each element through its own writeToParcel. A null list is written
        // as a marker and comes back as null.
        parcel.writeTypedList(this.model_level);
        parcel.writeTypedList(this.country);
        parcel.writeTypedList(this.construct);
        parcel.writeTypedList(this.config);
        parcel.writeTypedList(this.exhaust);
        parcel.writeTypedList(this.fuel_type);
        parcel.writeTypedList(this.drive_type);
        parcel.writeTypedList(this.transmission_type);
        parcel.writeTypedList(this.seat_num);
        parcel.writeInt(this.page);
        parcel.writeInt(this.page_size);
        parcel.writeString(this.price_order);
        parcel.writeInt(this.get_count);
    }

    /**
     * Declared explicitly because the Parcel constructor exists; a filter built this way keeps the
     * field defaults above.
     */
    public FindCarConditionModel() {
    }

    /**
     * Field initialisers run before this body, and every field is then overwritten, so parcelled
     * values replace the defaults. createTypedArrayList builds a new ArrayList through
     * FindCarContentModel.CREATOR, or returns null when null was written.
     */
    protected FindCarConditionModel(Parcel parcel) {
        this.price = parcel.readString();
        this.model_level = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.country = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.construct = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.config = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.exhaust = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.fuel_type = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.drive_type = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.transmission_type = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        this.seat_num = parcel.createTypedArrayList(FindCarContentModel.CREATOR);
        // These three ints and the string must follow the lists, matching the tail of
        // writeToParcel.
        this.page = parcel.readInt();
        this.page_size = parcel.readInt();
        this.price_order = parcel.readString();
        this.get_count = parcel.readInt();
    }

    /**
     * Android uses this to rebuild a filter, or an array of them, from a Parcel through the
     * protected constructor.
     */
    public static final Creator<FindCarConditionModel> CREATOR = new Creator<FindCarConditionModel>() {
        @Override
        public FindCarConditionModel createFromParcel(Parcel source) {
            return new FindCarConditionModel(source);
        }

        @Override
        public FindCarConditionModel[] newArray(int size) {
            return new FindCarConditionModel[size];
        }
    };
}
