/*
 * Serializable description of a car series: names and spellings, brand data, cover photo and
 * picture, bottom entrance fields, an entrance list, the series' cars, market data and short tips.
 * Image getters fill a "{0}" placeholder in the stored text on read and leave the field itself
 * unchanged. Brand logo and picture use a fixed value for it, and the cover photo uses
 * CoverPhotoSize. Two getters replace null on first read and store the result: CoverPhotoSize
 * becomes an empty string and market_attribute becomes a new empty MarketAttribute.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SerialInfo implements Serializable {
    private String AliasName;
    private String AllSpell;
    /**
     * BottomEntranceJump, BottomEntranceSubTitle and Displacement are public and have no
     * accessors, so callers use them directly.
     */
    public String BottomEntranceJump;
    private String BottomEntranceLink;
    public String BottomEntranceSubTitle;
    private String BottomEntranceTitle;
    private String BrandLogo;
    private String BrandName;
    private String CoverPhoto;
    private String CoverPhotoSize;
    public String Displacement;
    private List<EntranceItem> EntranceList;
    private String Picture;
    private String SerialID;
    private int ShowBottomEntrance;
    private String Spelling;
    private BrandInfo brand;
    private List<CarInfo> list;
    private MarketAttribute market_attribute;
    private String pic_group_count;
    private ShortTip shorttips;

    /**
     * One entry of EntranceList: title, subtitle, link, a colour string, a list of texts and a
     * jtexts string, all public and unchecked.
     */
    public static class EntranceItem implements Serializable {
        public String hColor;
        public List<String> hText;
        public String jtexts;
        public String link;
        public String subTitle;
        public String title;
    }

    /**
     * Holds only the brand's MasterID; it is serializable so a SerialInfo holding it can be
     * serialized too.
     */
    public static class BrandInfo implements Serializable {
        private String MasterID;

        public String getMasterID() {
            return this.MasterID;
        }

        public void setMasterID(String masterID) {
            this.MasterID = masterID;
        }
    }

    public String getAliasName() {
        return this.AliasName;
    }

    public String getAllSpell() {
        return this.AllSpell;
    }

    public String getBottomEntranceLink() {
        return this.BottomEntranceLink;
    }

    public String getBottomEntranceTitle() {
        return this.BottomEntranceTitle;
    }

    public BrandInfo getBrand() {
        return this.brand;
    }

    public String getBrandLogo() {
        // Replaces every "{0}" with "1" when present, so "logo_{0}.png" becomes "logo_1.png";
        // null, empty or placeholder-free values come back as stored.
        return (TextUtils.isEmpty(this.BrandLogo) || !this.BrandLogo.contains("{0}")) ? this.BrandLogo : this.BrandLogo.replace("{0}", "1");
    }

    public String getBrandName() {
        return this.BrandName;
    }

    public String getCoverPhoto() {
        // Fills "{0}" with CoverPhotoSize through getCoverPhotoSize, not the raw field.
        // String.replace throws on a null replacement, and that getter turns null into an empty
        // string. An unset size therefore just removes the placeholder.
        return (TextUtils.isEmpty(this.CoverPhoto) || !this.CoverPhoto.contains("{0}")) ? this.CoverPhoto : this.CoverPhoto.replace("{0}", getCoverPhotoSize());
    }

    public String getCoverPhotoSize() {
        if (this.CoverPhotoSize == null) {
            this.CoverPhotoSize = "";
        }
        return this.CoverPhotoSize;
    }

    public List<EntranceItem> getEntranceList() {
        return this.EntranceList;
    }

    public List<CarInfo> getList() {
        return this.list;
    }

    public MarketAttribute getMarket_attribute() {
        // Never returns null: a missing value is replaced by an empty MarketAttribute that is
        // stored, so writes through the returned object persist on this series.
        if (this.market_attribute == null) {
            this.market_attribute = new MarketAttribute();
        }
        return this.market_attribute;
    }

    public String getPic_group_count() {
        return this.pic_group_count;
    }

    public String getPicture() {
        // Same rule as getBrandLogo but fills the placeholder with "3"; CarInfo.getSeriesLogo
        // returns this result as its fallback.
        return (TextUtils.isEmpty(this.Picture) || !this.Picture.contains("{0}")) ? this.Picture : this.Picture.replace("{0}", "3");
    }

    public String getSerialID() {
        return this.SerialID;
    }

    public ShortTip getShorttips() {
        return this.shorttips;
    }

    public int getShowBottomEntrance() {
        return this.ShowBottomEntrance;
    }

    public String getSpelling() {
        return this.Spelling;
    }

    public void setAliasName(String aliasName) {
        this.AliasName = aliasName;
    }

    public void setAllSpell(String allSpell) {
        this.AllSpell = allSpell;
    }

    public void setBottomEntranceLink(String bottomEntranceLink) {
        this.BottomEntranceLink = bottomEntranceLink;
    }

    public void setBottomEntranceTitle(String bottomEntranceTitle) {
        this.BottomEntranceTitle = bottomEntranceTitle;
    }

    public void setBrand(BrandInfo brand) {
        this.brand = brand;
    }

    public void setBrandLogo(String brandLogo) {
        this.BrandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.CoverPhoto = coverPhoto;
    }

    public void setCoverPhotoSize(String coverPhotoSize) {
        this.CoverPhotoSize = coverPhotoSize;
    }

    public void setEntranceList(List<EntranceItem> entranceList) {
        this.EntranceList = entranceList;
    }

    public void setList(List<CarInfo> list) {
        this.list = list;
    }

    public void setMarket_attribute(MarketAttribute market_attribute) {
        this.market_attribute = market_attribute;
    }

    public void setPic_group_count(String pic_group_count) {
        this.pic_group_count = pic_group_count;
    }

    public void setPicture(String picture) {
        this.Picture = picture;
    }

    public void setSerialID(String serialID) {
        this.SerialID = serialID;
    }

    public void setShorttips(ShortTip shorttips) {
        this.shorttips = shorttips;
    }

    public void setShowBottomEntrance(int showBottomEntrance) {
        this.ShowBottomEntrance = showBottomEntrance;
    }

    public void setSpelling(String spelling) {
        this.Spelling = spelling;
    }
}
