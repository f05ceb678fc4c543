/*
 * Mutable bean for one dealer that offers a given car: dealer identity, map coordinates, contact
 * numbers, prices, promotion text, and a selection flag that belongs to the UI rather than to the
 * dealer. Accessors come first and the private fields after; the fields keep their capitalised
 * spelling, so each getter and setter maps one to one onto a field. clone gives an unselected
 * copy, and DealerRef builds its id, name and city strings from an instance.
 */
package cn.branonex.baojia.model;

/**
 * 车型对应的经销商
 *
 */
public class DealerCarInfo implements Cloneable {

    /**
     * Coordinates are doubles that read 0.0 when unset, and that default looks the same as a real
     * zero coordinate.
     */
    public double getBaiduMapLat() {
        return BaiduMapLat;
    }

    public double getBaiduMapLng() {
        return BaiduMapLng;
    }

    public String getCallCenterNumber() {
        return CallCenterNumber;
    }

    /**
     * Prices are floats, so a value such as 12.38 is held only approximately; comparing two of
     * them with == can fail.
     */
    public float getCarAdvicePrice() {
        return CarAdvicePrice;
    }

    /**
     * Ids are longs, and CityID is an int; unset ids read 0.
     */
    public long getCarID() {
        return CarID;
    }

    public float getCarVendorPrice() {
        return CarVendorPrice;
    }

    public int getCityID() {
        return CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDealerBizMode() {
        return DealerBizMode;
    }

    public String getDealerBizModeName() {
        return DealerBizModeName;
    }

    public String getDealerFullName() {
        return DealerFullName;
    }

    public long getDealerID() {
        return DealerID;
    }

    public String getDealerName() {
        return DealerName;
    }

    public String getDealerSaleAddr() {
        return DealerSaleAddr;
    }

    public String getDealerShopPic() {
        return DealerShopPic;
    }

    public String getDealerTel() {
        return DealerTel;
    }

    public String getFavourableItem() {
        return FavourableItem;
    }

    public int getIsPromotion() {
        return IsPromotion;
    }

    /**
     * Last match price and time are kept as text, unlike the numeric prices above.
     */
    public String getLastMatchPrice() {
        return lastMatchPrice;
    }

    public String getLastMatchTime() {
        return lastMatchTime;
    }

    public int getMemberlevelId() {
        return memberlevelId;
    }

    public String getMobileSiteUrl() {
        return MobileSiteUrl;
    }

    public long getNewsID() {
        return NewsID;
    }

    public float getPrePrice() {
        return PrePrice;
    }

    public String getPresentInfo() {
        return PresentInfo;
    }

    public String getSaleRegion() {
        return SaleRegion;
    }

    public String getSmsPrice() {
        return SmsPrice;
    }

    public String getStoreState() {
        return StoreState;
    }

    public long getWeighing() {
        return Weighing;
    }

    /**
     * Selection state for the UI, not dealer data; clone resets it on the copy.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setBaiduMapLat(double baiduMapLat) {
        BaiduMapLat = baiduMapLat;
    }

    public void setBaiduMapLng(double baiduMapLng) {
        BaiduMapLng = baiduMapLng;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        CallCenterNumber = callCenterNumber;
    }

    public void setCarAdvicePrice(float carAdvicePrice) {
        CarAdvicePrice = carAdvicePrice;
    }

    public void setCarID(long carID) {
        CarID = carID;
    }

    public void setCarVendorPrice(float carVendorPrice) {
        CarVendorPrice = carVendorPrice;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setDealerBizMode(String dealerBizMode) {
        DealerBizMode = dealerBizMode;
    }

    public void setDealerBizModeName(String dealerBizModeName) {
        DealerBizModeName = dealerBizModeName;
    }

    public void setDealerFullName(String dealerFullName) {
        DealerFullName = dealerFullName;
    }

    public void setDealerID(long dealerID) {
        DealerID = dealerID;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public void setDealerSaleAddr(String dealerSaleAddr) {
        DealerSaleAddr = dealerSaleAddr;
    }

    public void setDealerShopPic(String dealerShopPic) {
        DealerShopPic = dealerShopPic;
    }

    public void setDealerTel(String dealerTel) {
        DealerTel = dealerTel;
    }

    public void setFavourableItem(String favourableItem) {
        FavourableItem = favourableItem;
    }

    public void setIsPromotion(int isPromotion) {
        IsPromotion = isPromotion;
    }

    public void setLastMatchPrice(String lastMatchPrice) {
        this.lastMatchPrice = lastMatchPrice;
    }

    public void setLastMatchTime(String lastMatchTime) {
        this.lastMatchTime = lastMatchTime;
    }

    public void setMemberlevelId(int memberlevelId) {
        this.memberlevelId = memberlevelId;
    }

    public void setMobileSiteUrl(String mobileSiteUrl) {
        MobileSiteUrl = mobileSiteUrl;
    }

    public void setNewsID(long newsID) {
        NewsID = newsID;
    }

    public void setPrePrice(float prePrice) {
        PrePrice = prePrice;
    }

    public void setPresentInfo(String presentInfo) {
        PresentInfo = presentInfo;
    }

    public void setSaleRegion(String saleRegion) {
        SaleRegion = saleRegion;
    }

    public void setSmsPrice(String smsPrice) {
        SmsPrice = smsPrice;
    }

    public void setStoreState(String storeState) {
        StoreState = storeState;
    }

    public void setWeighing(long weighing) {
        Weighing = weighing;
    }

    /**
     * Every field is a primitive or a String, so no field in a shallow copy shares mutable state
     * with the original.
     */
    private String DealerName;
    private String CityName;
    private double BaiduMapLng;
    private String DealerSaleAddr;
    private String DealerShopPic;
    private double BaiduMapLat;
    private String SmsPrice;
    private String CallCenterNumber;
    private long CarID;
    private String DealerFullName;
    private float CarVendorPrice;
    private String DealerTel;
    private long NewsID;
    private int CityID;
    private String FavourableItem;
    private long Weighing;
    private String DealerBizMode;
    private String DealerBizModeName;
    private int memberlevelId;
    private float CarAdvicePrice;
    private float PrePrice;
    private String PresentInfo;
    private int IsPromotion;
    private long DealerID;
    private String SaleRegion;
    private String StoreState;
    private String MobileSiteUrl;
    private String lastMatchPrice;
    private String lastMatchTime;

    /**
     * Defaults to false, and it is the only field clone changes.
     */
    private boolean isChecked;

    /**
     * Returns a shallow copy made by Object.clone: primitives are copied, and the String fields
     * point to the same immutable strings, so the copy can be changed without touching the
     * original. The copy is then marked unselected. Because the class implements Cloneable,
     * super.clone does not throw here; if it did, the stack trace would be printed and null
     * returned.
     */
    @Override
    public DealerCarInfo clone() {
        // Starts as null, so the catch path returns null.
        DealerCarInfo info = null;
        try {
            info = (DealerCarInfo) super.clone();
            // Clears selection on the copy only; the source keeps its own flag.
            info.setChecked(false);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

}
