/*
 * Saved price-comparison subscription for one car in one city, holding car and series names, an
 * image, several times as strings, a match status and a numeric match time. Two records are equal
 * when cityID and carID both match, whatever the other fields hold, and hashCode mixes the same
 * two fields, so a hash set or map keeps one record per car per city. The class declares three
 * status constants for matchStatus, but setMatchStatus accepts any int.
 */
package cn.branonex.baojia.model;

/**
 * 保存的比价订阅
 *
 */
public class PriceMatchRecord {

    //比价信息还未更新
    public static final int STATUS_MATCHING = 0;
    //比价信息更新无优惠信息
    public static final int STATUS_NO_NEW_PRICE = 1;
    //比价信息更新有优惠信息
    public static final int STATUS_PRICE_CHANGED = 2;

    private String id;
    private String carID;
    private String carImage;
    private String carName;
    private String carYearType;
    private String cityID;
    private String cityName;
    private String createTime;
    private String pushTime;
    private String serialID;
    private String serialName;
    private String updateTime;
    /**
     * Defaults to 0, which is STATUS_MATCHING.
     */
    private int matchStatus;
    /**
     * A long, unlike the string times above.
     */
    private long matchTime;

    /**
     * Compares only cityID and carID, so records with cityID "201" and carID "1024" are equal even
     * when their car names or statuses differ. It calls equals on this record's own fields, so
     * this record's cityID and carID must be set before it is compared, while the other record's
     * values may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (!(o instanceof PriceMatchRecord))
            return false;
        else
            return cityID.equals(((PriceMatchRecord) o).getCityID())
                    && carID.equals(((PriceMatchRecord) o).getCarID());
    }

    /**
     * Uses the same two fields as equals and counts a null as 0, giving 31 times the cityID hash
     * plus the carID hash. For example, cityID "1" hashes to 49 and carID "2" to 50, giving
     * 31*49+50 = 1569, so records that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        int result = cityID == null ? 0 : cityID.hashCode();
        return 31 * result + (carID == null ? 0 : carID.hashCode());
    }

    public String getCarID() {
        return carID;
    }

    public String getCarImage() {
        return carImage;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarYearType() {
        return carYearType;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getSerialID() {
        return serialID;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarYearType(String carYearType) {
        this.carYearType = carYearType;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * There is no range check here, so values other than the three constants are stored as given.
     */
    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
