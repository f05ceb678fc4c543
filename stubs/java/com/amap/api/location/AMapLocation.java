// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation), which no registry here
// serves: a fix with its address parts. The stand-in client never has a fix of its own; code
// (tests) may build one and hand it on.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** No error. */
    public static final int LOCATION_SUCCESS = 0;
    /** Locating failed: no location service. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String address;
    private String street;
    private String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String poiName) { this.poiName = poiName; }
}
