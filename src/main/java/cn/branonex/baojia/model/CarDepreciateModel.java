package cn.branonex.baojia.model;

/** One price-cut offer of a dealer for a car type (prices in 万, dates as "yyyy-MM-ddTHH:mm:ss"). */
public class CarDepreciateModel {
    private String NewsID;
    private String SerialID;
    private String CarID;
    private String CarName;
    private String PicUrl;
    private String ReferPrice;
    private String ActPrice;
    private String FavPrice;
    private String DealerID;
    private String DealerName;
    private String CiytID;
    private int Is4s;
    private String SaleRegion;
    private String RemainDay;
    private String IsPresent;
    private String PreInfo;
    private String UpdateTime;
    private String EndDateTime;

    public String getNewsID() { return NewsID; }
    public String getSerialID() { return SerialID; }
    public String getCarID() { return CarID; }
    public String getCarName() { return CarName; }
    public String getPicUrl() { return PicUrl; }
    public String getReferPrice() { return ReferPrice; }
    public String getActPrice() { return ActPrice; }
    public String getFavPrice() { return FavPrice; }
    public String getDealerID() { return DealerID; }
    public String getDealerName() { return DealerName; }
    public String getCiytID() { return CiytID; }
    public int getIs4s() { return Is4s; }
    public String getSaleRegion() { return SaleRegion; }
    public String getRemainDay() { return RemainDay; }
    public String getIsPresent() { return IsPresent; }
    public String getPreInfo() { return PreInfo; }
    public String getUpdateTime() { return UpdateTime; }
    public String getEndDateTime() { return EndDateTime; }
}
