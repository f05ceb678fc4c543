package cn.branonex.baojia.model;

/** A related price-cut car shown under a depreciation detail (prices in 万). */
public class YiCheCarModel {
    private String CarId;
    private String CarName;
    private String CsShowName;
    private String CarYearType;
    private String CarReferPrice;
    private String SalePrice;
    private String FavorablePrice;
    private String VendorId;
    private String DealerName;
    private String CiytID;
    private String CItyName;

    public String getCarId() { return CarId; }
    public String getCarName() { return CarName; }
    public String getCsShowName() { return CsShowName; }
    public String getCarYearType() { return CarYearType; }
    public String getCarReferPrice() { return CarReferPrice; }
    public String getSalePrice() { return SalePrice; }
    public String getFavorablePrice() { return FavorablePrice; }
    public String getVendorId() { return VendorId; }
    public String getDealerName() { return DealerName; }
    public String getCiytID() { return CiytID; }
    public String getCItyName() { return CItyName; }
}
