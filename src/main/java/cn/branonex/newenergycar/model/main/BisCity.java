/*
 * Models a city entry that may hold child cities, exposes it through the CityItem interface, and
 * supports Parcelable. Plain getters and setters hold the fields. cityName, cityId and subList
 * adapt them to CityItem, while cityCode and gdCode return fixed values. writeToParcel and the
 * Parcel constructor must list all fields in the same order, child lists included, so a whole tree
 * of cities is written and read back recursively.
 */
package cn.branonex.newenergycar.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.newenergycar.model.CityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市item
 *
 */
public class BisCity implements Parcelable, CityItem {

    private int id;
    private String name;
    private String apiKey;
    private String need;
    private String icode;
    /** @deprecated 弃用 **/
    @Deprecated
    private String engine;
    /** @deprecated 弃用 **/
    @Deprecated
    private String identify;
    private String requestData;
    private String icon_iphone;
    private String icon_android;

    private String pushEnable;
    private String msg;


    private String paymentsupport;
    private String paymentavailable;
    private String supc;


    /**
     * Child cities of the same type. The tree can nest to any depth and is parceled recursively.
     */
    private List<BisCity> sub;
    //是否有子类
    private boolean hasSub;
    /**
     * Starts at -1, which is the value a new or default-built instance keeps until
     * setCityHasAddedIndex is called.
     */
    private int cityHasAddedIndex=-1;
    //车牌前缀
    private String carno_prefix;
    private String cartype_limit;

    
    private int is_develop;
    private int is_dispatch;

    public BisCity() {
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCarno_prefix() {
        return carno_prefix;
    }

    public String getCartype_limit() {
        return cartype_limit;
    }

    public int getCityHasAddedIndex() {
        return cityHasAddedIndex;
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public String getEngine() {
        return engine;
    }

    public String getIcode() {
        return icode;
    }

    public String getIcon_android() {
        return icon_android;
    }

    public String getIcon_iphone() {
        return icon_iphone;
    }

    public int getId() {
        return id;
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public String getIdentify() {
        return identify;
    }

    public int getIs_develop() {
        return is_develop;
    }

    public int getIs_dispatch() {
        return is_dispatch;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNeed() {
        return need;
    }

    public String getPaymentavailable() {
        return paymentavailable;
    }

    public String getPaymentsupport() {
        return paymentsupport;
    }

    public String getPushEnable() {
        return pushEnable;
    }

    public String getRequestData() {
        return requestData;
    }

    public List<BisCity> getSub() {
        return sub;
    }

    public String getSupc() {
        return supc;
    }

    public boolean isHasSub() {
        return hasSub;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCarno_prefix(String carno_prefix) {
        this.carno_prefix = carno_prefix;
    }

    public void setCartype_limit(String cartype_limit) {
        this.cartype_limit = cartype_limit;
    }

    public void setCityHasAddedIndex(int cityHasAddedIndex) {
        this.cityHasAddedIndex = cityHasAddedIndex;
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setIcon_android(String icon_android) {
        this.icon_android = icon_android;
    }

    public void setIcon_iphone(String icon_iphone) {
        this.icon_iphone = icon_iphone;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setIs_develop(int is_develop) {
        this.is_develop = is_develop;
    }

    public void setIs_dispatch(int is_dispatch) {
        this.is_dispatch = is_dispatch;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public void setPaymentavailable(String paymentavailable) {
        this.paymentavailable = paymentavailable;
    }

    public void setPaymentsupport(String paymentsupport) {
        this.paymentsupport = paymentsupport;
    }

    public void setPushEnable(String pushEnable) {
        this.pushEnable = pushEnable;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setSub(List<BisCity> sub) {
        this.sub = sub;
    }

    public void setSupc(String supc) {
        this.supc = supc;
    }

    /**
     * 城市名称
     */
    @Override
    public String cityName() {
        return this.getName();
    }

    /**
     * 城市ID
     */
    @Override
    public String cityId() {
        // Turns the int id into text for CityItem. For example, id 110 gives "110", and an unset
        // id gives "0".
        return String.valueOf(this.getId());
    }

    /**
     * Long 城市参数
     */
    public long cityCode() {
        // Always returns 0 whatever the fields hold.
        return 0L;
    }

    /**
     * 子级菜单
     */
    @Override
    public List<CityItem> subList() {
        // A null sub gives null, not an empty list, so callers must check for null. Otherwise it
        // returns a new list typed as CityItem that holds the same child objects, so changing that
        // list does not change sub.
        if (sub == null) {
            return null;
        }
        List<CityItem> list = new ArrayList<>();
        list.addAll(sub);
        return list;
    }

    /**
     * 高德地图Code
     */
    public String gdCode() {
        // Always returns null whatever the fields hold.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire order that the Parcel constructor reads back field by field.
        // Deprecated fields are still written so that every later field keeps its position.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.apiKey);
        dest.writeString(this.need);
        dest.writeString(this.icode);
        dest.writeString(this.engine);
        dest.writeString(this.identify);
        dest.writeString(this.requestData);
        dest.writeString(this.icon_iphone);
        dest.writeString(this.icon_android);
        dest.writeString(this.pushEnable);
        dest.writeString(this.msg);
        dest.writeString(this.paymentsupport);
        dest.writeString(this.paymentavailable);
        dest.writeString(this.supc);
        // writeTypedList handles a null list, and the matching createTypedArrayList reads that
        // back as null.
        dest.writeTypedList(this.sub);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.hasSub ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cityHasAddedIndex);
        dest.writeString(this.carno_prefix);
        dest.writeString(this.cartype_limit);
        dest.writeInt(this.is_develop);
        dest.writeInt(this.is_dispatch);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order and with the same types, or
     * every later field is read from the wrong position.
     */
    protected BisCity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.apiKey = in.readString();
        this.need = in.readString();
        this.icode = in.readString();
        this.engine = in.readString();
        this.identify = in.readString();
        this.requestData = in.readString();
        this.icon_iphone = in.readString();
        this.icon_android = in.readString();
        this.pushEnable = in.readString();
        this.msg = in.readString();
        this.paymentsupport = in.readString();
        this.paymentavailable = in.readString();
        this.supc = in.readString();
        // Uses this class's own CREATOR, so each child city is rebuilt through this same
        // constructor, and their children in turn.
        this.sub = in.createTypedArrayList(BisCity.CREATOR);
        this.hasSub = in.readByte() != 0;
        this.cityHasAddedIndex = in.readInt();
        this.carno_prefix = in.readString();
        this.cartype_limit = in.readString();
        this.is_develop = in.readInt();
        this.is_dispatch = in.readInt();
    }

    public static final Creator<BisCity> CREATOR = new Creator<BisCity>() {
        @Override
        public BisCity createFromParcel(Parcel source) {
            return new BisCity(source);
        }

        @Override
        public BisCity[] newArray(int size) {
            return new BisCity[size];
        }
    };
}
