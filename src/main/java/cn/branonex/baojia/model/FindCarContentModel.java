package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a car-finder filter group: a named value for the query, or, for the price
 * group, a slider with its default range (start..end), its limits (min..max) and step.
 * selected is the screen's own mark and travels with the parcel.
 */
public class FindCarContentModel implements Parcelable {
    private String name;
    private String val;
    private int start;
    private int end;
    private int min;
    private int max;
    private int step;
    private boolean selected;

    public FindCarContentModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected FindCarContentModel(Parcel in) {
        name = in.readString();
        val = in.readString();
        start = in.readInt();
        end = in.readInt();
        min = in.readInt();
        max = in.readInt();
        step = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(val);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(step);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FindCarContentModel> CREATOR = new Creator<FindCarContentModel>() {
        @Override
        public FindCarContentModel createFromParcel(Parcel in) {
            return new FindCarContentModel(in);
        }

        @Override
        public FindCarContentModel[] newArray(int size) {
            return new FindCarContentModel[size];
        }
    };
}
