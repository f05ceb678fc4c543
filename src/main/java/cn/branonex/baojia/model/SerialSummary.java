/*
 * Light series entry used inside GroupListResponse groups: names, spellings, level, pictures,
 * dealer price, order count, tag url and a public must_mileage_constant string. All values are
 * strings passed through unchanged. Unlike SerialInfo, getCoverPhoto and getPicture return the
 * stored text with no placeholder substitution.
 */
package cn.branonex.baojia.model;

public class SerialSummary {
    private String AliasName;
    private String BrandName;
    private String CoverPhoto;
    private String DealerPrice;
    private String FullSpelling;
    private String Level;
    private String Picture;
    private String SerialID;
    private String Spelling;
    /**
     * Public with no accessors, so it is read and written directly; every other field goes through
     * its getter and setter.
     */
    public String must_mileage_constant;
    /**
     * A string, so sorting by it as a number needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    private String orderCount;
    private String tagurl;

    public String getAliasName() {
        return this.AliasName;
    }

    public String getBrandName() {
        return this.BrandName;
    }

    public String getCoverPhoto() {
        return this.CoverPhoto;
    }

    public String getDealerPrice() {
        return this.DealerPrice;
    }

    public String getFullSpelling() {
        return this.FullSpelling;
    }

    public String getLevel() {
        return this.Level;
    }

    public String getOrderCount() {
        return this.orderCount;
    }

    public String getPicture() {
        return this.Picture;
    }

    public String getSerialID() {
        return this.SerialID;
    }

    public String getSpelling() {
        return this.Spelling;
    }

    public String getTagurl() {
        return this.tagurl;
    }

    public void setAliasName(String aliasName) {
        this.AliasName = aliasName;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.CoverPhoto = coverPhoto;
    }

    public void setDealerPrice(String dealerPrice) {
        this.DealerPrice = dealerPrice;
    }

    public void setFullSpelling(String fullSpelling) {
        this.FullSpelling = fullSpelling;
    }

    public void setLevel(String level) {
        this.Level = level;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setPicture(String picture) {
        this.Picture = picture;
    }

    public void setSerialID(String serialID) {
        this.SerialID = serialID;
    }

    public void setSpelling(String spelling) {
        this.Spelling = spelling;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }
}
