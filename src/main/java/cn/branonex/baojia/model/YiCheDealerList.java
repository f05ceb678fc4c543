/*
 * Holds one dealer entry whose values are all strings: id, names, tel400, business mode, address,
 * prices, news, coordinates and sale range. It also holds a selection flag, tags and discount
 * text. getDealerModel converts the entry into a DealerCarInfo by parsing the numeric strings. The
 * class is Parcelable, with writeToParcel and the Parcel constructor sharing one field order.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YiCheDealerList implements Parcelable {
    private String dealerId;
    private String newsUrl;
    private String dealerShortName;
    private String tel400;
    private String bizMode;
    private String newsTitle;
    private String address;
    private String vendorPrice;
    private String newsRemainingDays;
    private String Latitude;
    private String Longitude;
    private String promotePrice;
    private String saleRange;
    /**
     * getDealerModel copies this into the dealer model's checked flag.
     */
    public boolean isSelectAskPrice;
    /**
     * Cached result of getDealerModel; package-private and never parcelled.
     */
    DealerCarInfo dealerModel;
    public String[] tags;
    public String discount_info;

    public String getDealerShortName() {
        return dealerShortName;
    }

    public void setDealerShortName(String dealerShortName) {
        this.dealerShortName = dealerShortName;
    }

    public String getAddress() {
        return address;
    }

    public String getBizMode() {
        return bizMode;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getNewsRemainingDays() {
        return newsRemainingDays;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getPromotePrice() {
        return promotePrice;
    }

    public String getSaleRange() {
        return saleRange;
    }

    public String getTel400() {
        return tel400;
    }

    public String getVendorPrice() {
        return vendorPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBizMode(String bizMode) {
        this.bizMode = bizMode;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setNewsRemainingDays(String newsRemainingDays) {
        this.newsRemainingDays = newsRemainingDays;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setPromotePrice(String promotePrice) {
        this.promotePrice = promotePrice;
    }

    public void setSaleRange(String saleRange) {
        this.saleRange = saleRange;
    }

    public void setTel400(String tel400) {
        this.tel400 = tel400;
    }

    public void setVendorPrice(String vendorPrice) {
        this.vendorPrice = vendorPrice;
    }

    /**
     * Creates the DealerCarInfo once and reuses it, overwriting its fields from the current
     * strings on every call. Callers holding an earlier result therefore see the new values.
     */
    public DealerCarInfo getDealerModel() {
        if (dealerModel == null) {
            dealerModel = new DealerCarInfo();
        }
        // dealerId must parse as a long. Null or non-digit text throws NumberFormatException after
        // the model is created but before any field is set.
        dealerModel.setDealerID(Long.parseLong(dealerId));
        dealerModel.setDealerName(dealerShortName);
        dealerModel.setDealerTel(tel400);
        dealerModel.setDealerBizModeName(bizMode);
        dealerModel.setSaleRegion(saleRange);
        dealerModel.setDealerSaleAddr(address);
        // Float.valueOf and Double.valueOf throw on null or non-numeric text, so vendorPrice,
        // Latitude and Longitude must all hold numbers.
        dealerModel.setCarAdvicePrice(Float.valueOf(vendorPrice));
        dealerModel.setBaiduMapLat(Double.valueOf(Latitude));
        dealerModel.setBaiduMapLng(Double.valueOf(Longitude));
        dealerModel.setChecked(isSelectAskPrice);
        // Without a promotePrice, the selling price equals vendorPrice; otherwise promotePrice is
        // used and the promotion flag is set to 1. For example, vendorPrice "12.5" with
        // promotePrice "11.8" gives an advice price of 12.5, a selling price of 11.8 and promotion
        // 1. With promotePrice "", both prices are 12.5.
        if (TextUtils.isEmpty(promotePrice)) {
            dealerModel.setCarVendorPrice(Float.valueOf(vendorPrice));
        } else {
            dealerModel.setCarVendorPrice(Float.valueOf(promotePrice));
            dealerModel.setIsPromotion(1);
        }
        return dealerModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dealerId);
        parcel.writeString(this.newsUrl);
        parcel.writeString(this.dealerShortName);
        parcel.writeString(this.tel400);
        parcel.writeString(this.bizMode);
        parcel.writeString(this.newsTitle);
        parcel.writeString(this.saleRange);
        parcel.writeString(this.address);
        parcel.writeString(this.vendorPrice);
        parcel.writeString(this.newsRemainingDays);
        parcel.writeString(this.Latitude);
        parcel.writeString(this.Longitude);
        parcel.writeString(this.promotePrice);
    }

    /**
     * Reads the thirteen strings in the sequence writeToParcel wrote them. Changing one side
     * without the other shifts every later field.
     */
    protected YiCheDealerList(Parcel parcel) {
        this.dealerId = parcel.readString();
        this.newsUrl = parcel.readString();
        this.dealerShortName = parcel.readString();
        this.tel400 = parcel.readString();
        this.bizMode = parcel.readString();
        this.newsTitle = parcel.readString();
        this.saleRange = parcel.readString();
        this.address = parcel.readString();
        this.vendorPrice = parcel.readString();
        this.newsRemainingDays = parcel.readString();
        this.Latitude = parcel.readString();
        this.Longitude = parcel.readString();
        this.promotePrice = parcel.readString();
    }

    /**
     * Android uses this to rebuild dealers, singly or as arrays, from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<YiCheDealerList> CREATOR = new Parcelable.Creator<YiCheDealerList>() {
        @Override
        public YiCheDealerList createFromParcel(Parcel source) {
            return new YiCheDealerList(source);
        }

        @Override
        public YiCheDealerList[] newArray(int size) {
            return new YiCheDealerList[size];
        }
    };
}
